package com.baidu.homework.common.ui.dialog.core;

/**
 * Look customisation of a text dialog (see {@link AlertParams}): binders adjust its views once
 * they exist.
 */
public class AlertCustomizer extends AlertParams {
}
