package com.raltetix.android.plugin.library;

import bn.w_2;
import bn.y_2;

import com.raltetix.android.plugin.library.data.PlugInMeta;

import ql.l_2;
import ql.m_2;

import xk.m0_2;

/**
 * Both calls suspend: the last parameter is the continuation that receives the result.
 */
public interface UpdateApi {

    @bn.f_2("update/apk/examplevendor/modules/update.json")
    @m_2
    Object getUpdateInfo(@l_2 wi.f_2<? super PlugInMeta> continuation);

    @w_2
    @bn.f_2
    @m_2
    Object downloadFile(@y_2 @l_2 String fileUrl, @l_2 wi.f_2<? super m0_2> continuation);
}
