/*
 * Maps menu icon keys to drawable resource ids through one shared static table, filled once when
 * the class is first loaded.
 */
package com.calnevan.common.util;

import com.tortadex.R;

import java.util.HashMap;

public class MenuMap {
	
	/**
	 * HashMap keys are case-sensitive, so a lookup must use the exact key, such as "ZDSj_ICON"
	 * with its lowercase j. get returns null for an unknown key, and unboxing that null into an
	 * int throws NullPointerException. The map is public and mutable, and nothing guards it
	 * against writes from other classes.
	 */
	public final static HashMap<String, Integer> MENU_MAP = new HashMap<String, Integer>();
	
	static {
		// These five keys map to selector drawables, so the icon can change with the view's state.
		// The keys below map to plain drawables.
		MENU_MAP.put("RW_ICON", R.drawable.rw_selector);
		MENU_MAP.put("DC_ICON", R.drawable.dc_selector);
		MENU_MAP.put("PX_ICON", R.drawable.px_selector);
		MENU_MAP.put("BG_ICON", R.drawable.bg_selector);
		MENU_MAP.put("RS_ICON", R.drawable.rs_selector);

		MENU_MAP.put("DCZLXF_ICON", R.drawable.dczl);
		MENU_MAP.put("DCSB_ICON", R.drawable.dcsb);
		MENU_MAP.put("DCSX_ICON", R.drawable.dcsx);
		// Several keys share one drawable: SJSB and HCGL both use sjsb, while JHCX, CLZL and RWYZZ
		// all use jhcx. Changing a drawable here therefore changes every key that points at it.
		MENU_MAP.put("DCJG_ICON", R.drawable.gwhc);
		MENU_MAP.put("JGFK_ICON", R.drawable.jgfk);

		MENU_MAP.put("DTJK_ICON", R.drawable.dtjk);
		MENU_MAP.put("JKSB_ICON", R.drawable.jksb);
		MENU_MAP.put("JKJL_ICON", R.drawable.jkjl);
		MENU_MAP.put("SPJK_ICON", R.drawable.cygl);

		MENU_MAP.put("SBDA_ICON", R.drawable.zcwj);
		MENU_MAP.put("SBWH_ICON", R.drawable.gzrb);
		MENU_MAP.put("SBWHSB_ICON", R.drawable.pxjl);

		MENU_MAP.put("DCZL_ICON", R.drawable.ryhc);
		MENU_MAP.put("RZGL_ICON", R.drawable.rzgl);
		MENU_MAP.put("LZGL_ICON", R.drawable.lzgl);
		MENU_MAP.put("DACX_ICON", R.drawable.dacx);
		MENU_MAP.put("YGKQ_ICON", R.drawable.ygkq);
		MENU_MAP.put("LSKQ_ICON", R.drawable.lskq);

		MENU_MAP.put("RZSQ_ICON", R.drawable.rzsq);
		MENU_MAP.put("RZSP_ICON", R.drawable.rzsp);
		MENU_MAP.put("RZQR_ICON", R.drawable.rzqr);

		MENU_MAP.put("RZJL_ICON", R.drawable.rzjl);
		MENU_MAP.put("LZSQ_ICON", R.drawable.lzsq);
		MENU_MAP.put("LZSP_ICON", R.drawable.lzsp);
		MENU_MAP.put("LZQR_ICON", R.drawable.lzqr);
		MENU_MAP.put("LZJL_ICON", R.drawable.lzjl);

		MENU_MAP.put("HYGL_ICON", R.drawable.hygl);
		MENU_MAP.put("TZGG_ICON", R.drawable.tzgg);
		MENU_MAP.put("TSJY_ICON", R.drawable.tsjy);
		MENU_MAP.put("ZCWJ_ICON", R.drawable.zcwj);
		MENU_MAP.put("TXL_ICON", R.drawable.txl);

		// These keys reuse drawables that are also mapped from LZSQ and LZQR above.
		MENU_MAP.put("YCSQ_ICON", R.drawable.lzsq);
		MENU_MAP.put("YCSP_ICON", R.drawable.lzqr);

		MENU_MAP.put("HCGL_ICON", R.drawable.sjsb);
		MENU_MAP.put("HTCX_ICON", R.drawable.htcx);
		MENU_MAP.put("SJSB_ICON", R.drawable.sjsb);
		MENU_MAP.put("JFCX_ICON", R.drawable.jfcx);
		MENU_MAP.put("CLZL_ICON", R.drawable.jhcx);


		MENU_MAP.put("QYLT_ICON", R.drawable.jjb);


		MENU_MAP.put("ZCSQ_ICON", R.drawable.zcsqz);


		MENU_MAP.put("SMZC_ICON", R.drawable.smzcz);

		MENU_MAP.put("PXJHCX_ICON", R.drawable.pxjhcx);
		MENU_MAP.put("PXJHBZ_ICON", R.drawable.pxjhbz);
		MENU_MAP.put("PXJL_ICON", R.drawable.pxjl);
		MENU_MAP.put("PXKH_ICON", R.drawable.pxkh);
		MENU_MAP.put("XXYD_ICON", R.drawable.xxyd);
		MENU_MAP.put("ZSZX_ICON", R.drawable.zszx);

		MENU_MAP.put("JHCX_ICON", R.drawable.jhcx);
		MENU_MAP.put("JHBZ_ICON", R.drawable.jhbz);
		MENU_MAP.put("ZB_ICON", R.drawable.zb);
		MENU_MAP.put("CYGL_ICON", R.drawable.cygl);
		// The lowercase j is part of the key as stored and must be matched exactly.
		MENU_MAP.put("ZDSj_ICON", R.drawable.zdsj);

		MENU_MAP.put("ZZDC_ICON", R.drawable.lzsp);

		MENU_MAP.put("BZPB_ICON", R.drawable.bzpb);

		MENU_MAP.put("DTRW_ICON", R.drawable.dtrw);

		MENU_MAP.put("JLCX_ICON", R.drawable.jlcx);
		MENU_MAP.put("GZRB_ICON", R.drawable.gzrb);
		MENU_MAP.put("ZBJL_ICON", R.drawable.zbjl);
		MENU_MAP.put("JJB_ICON", R.drawable.jjb);
		MENU_MAP.put("JJBJL_ICON", R.drawable.jlcx);
		MENU_MAP.put("SJGZ_ICON", R.drawable.sjgz);

		MENU_MAP.put("RWYZZ_ICON", R.drawable.jhcx);

		MENU_MAP.put("DZXG_ICON", R.drawable.dzxg);
		MENU_MAP.put("DZXGJL_ICON", R.drawable.htcx);
		// A repeated key in put would silently replace the earlier value, so new keys must be
		// unique.
		MENU_MAP.put("PBA_ICON", R.drawable.jhbz);
	}
}
