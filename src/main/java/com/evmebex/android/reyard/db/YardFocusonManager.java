package com.evmebex.android.reyard.db;

import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;

/**
 * 我关注的黄页
 */

public class YardFocusonManager extends BaseDao<MyFocusonYardBean> {
}
