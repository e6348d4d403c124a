package com.dradenor.yike.mvp.commoninteract.model;

import com.baidu.homework.common.utils.INoProguard;

/** Display block of an interaction's web data (Gson model). */
public final class CommonInteractLayoutData implements INoProguard {
}
