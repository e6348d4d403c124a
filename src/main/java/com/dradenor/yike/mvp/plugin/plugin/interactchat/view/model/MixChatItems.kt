package com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model

/** A hot-word entry of the mixed chat panel: the same model as the interactive chat's text info. */
typealias MixChatItem = ChatTextInfo

/** An emoji entry of the mixed chat panel: the same model as the interactive chat's emoji item. */
typealias EmojiItem = ChatEmojiItem
