/*
 * Orders DocInfo items by the pinyin of their trimmed subject, with subjects that start with a
 * letter before all others.
 */
package com.calnevan.common.util;

import com.calnevan.common.entity.doc.DocInfo;

import java.util.Comparator;
import java.util.Locale;

/**
 * 按标题拼音排序；首字母不是A-Z的排在最后("#"组)
 */
public class PinyinComparator implements Comparator<DocInfo> {

	@Override
	public int compare(DocInfo o1, DocInfo o2) {
		String p1 = pinyin(o1.getSubject());
		String p2 = pinyin(o2.getSubject());
		// A subject counts as "other" when it is null or empty, or when its pinyin does not begin
		// with a-z. Example: "报告" gives "baogao", which is a letter; "123" is other and sorts
		// after it.
		boolean other1 = p1.length() == 0 || p1.charAt(0) < 'a' || p1.charAt(0) > 'z';
		boolean other2 = p2.length() == 0 || p2.charAt(0) < 'a' || p2.charAt(0) > 'z';
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		// Items in the same group compare as plain strings, so "baogao" comes before "jihua".
		return p1.compareTo(p2);
	}

	private static String pinyin(String subject) {
		return subject == null ? "" : Utils.toPinYin(subject.trim()).toLowerCase(Locale.US);
	}
}
