package com.baidu.homework.activity.live.web;

import com.syronix.page.PageStrategy;

/** How the live web pages are shown: the page stays alive while a lesson's pages run over it. */
public class LivePageStrategy implements PageStrategy {
}
