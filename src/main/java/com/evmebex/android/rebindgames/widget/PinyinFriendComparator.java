package com.evmebex.android.rebindgames.widget;

import com.evmebex.android.core.services.entitys.FriendsEntity;

import java.util.Comparator;

/**
 * Orders friends by name_cn, forcing "@" before and "#" after all other names.
 */
public class PinyinFriendComparator implements Comparator<FriendsEntity> {
	@Override
	public int compare(FriendsEntity o1, FriendsEntity o2) {

		// These checks come before compareTo so the special names win even against each other; two
		// equal names compare as 0, so "@" against "@" and "#" against "#" stay consistent.
		if (o1.getName_cn().equals(o2.getName_cn())) {
			return 0;
		} else if (o1.getName_cn().equals("@")
				|| o2.getName_cn().equals("#")) {
			return -1;
		} else if (o1.getName_cn().equals("#")
				|| o2.getName_cn().equals("@")) {
			return 1;
		} else {
			return o1.getName_cn().compareTo(o2.getName_cn());
		}

	}

}
