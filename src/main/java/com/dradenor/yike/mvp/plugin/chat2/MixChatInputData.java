/*
 * Carries the values a mix chat input panel is built from, and converts the room's hot words and
 * emoji words into panel items. The constructor copies all seven arguments into private fields.
 * The getters, equals, hashCode and toString all read those fields. ChatItemConverter delegates to
 * the Companion singleton. For emoji words it first drops entries that lack content, so that
 * Companion.fromEmotWords can dereference each entry's content and urls without checks.
 */
package com.dradenor.yike.mvp.plugin.chat2;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatEmojiItem;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatTextInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MixChatInputData extends PluginParams {
  public static ChangeQuickRedirect changeQuickRedirect;

  public MixChatInputData(LiveBaseActivity activity, long lessonId, long courseId, int canTalk,
      ArrayList<ChatTextInfo> chatModel, ArrayList<ChatEmojiItem> emojiModel, String personalTitleUrl) {
    super(activity, lessonId, courseId);

    // These private fields, not PluginParams state, are what every getter and equals, hashCode and
    // toString read.
    this.context = activity;
    this.lessonId = lessonId;
    this.courseId = courseId;
    this.canTalk = canTalk;
    this.chatModel = chatModel;
    this.emojiModel = emojiModel;
    this.personalTitleUrl = personalTitleUrl;
  }

  public final long getLessonId() {
    return lessonId;
  }

  public final long getCourseId() {
    return courseId;
  }

  public final int getCanTalk() {
    return canTalk;
  }

  public final ArrayList<ChatTextInfo> getChatModel() {
    return chatModel;
  }

  public final ArrayList<ChatEmojiItem> getEmojiModel() {
    return emojiModel;
  }

  public final String getPersonalTitleUrl() {
    return personalTitleUrl;
  }

  @Override
  public boolean equals(Object o) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 44216,
        new Class[]{Object.class}, Boolean.TYPE);
    if (proxy.isSupported) {
      return (Boolean) proxy.result;
    }
    if (this == o) {
      return true;
    } else if (!(o instanceof MixChatInputData)) {
      return false;
    } else {
      MixChatInputData other = (MixChatInputData) o;
      // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals. The fields are
      // compared one by one, and the first mismatch returns false.
      if (!Intrinsics.areEqual(context, other.context)) {
        return false;
      } else if (lessonId != other.lessonId) {
        return false;
      } else if (courseId != other.courseId) {
        return false;
      } else if (canTalk != other.canTalk) {
        return false;
      } else if (!Intrinsics.areEqual(chatModel, other.chatModel)) {
        return false;
      } else if (!Intrinsics.areEqual(emojiModel, other.emojiModel)) {
        return false;
      } else if (!Intrinsics.areEqual(personalTitleUrl, other.personalTitleUrl)) {
        return false;
      } else {
        return true;
      }
    }
  }

  @Override
  public int hashCode() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44215,
        new Class[0], Integer.TYPE);
    if (proxy.isSupported) {
      return (Integer) proxy.result;
    }
    // Each field folds in as hash*31 plus the field's hash, in declaration order. context,
    // chatModel and emojiModel are dereferenced here, so they must not be null.
    int hash = ((context.hashCode() * 31 + Long.hashCode(lessonId)) * 31 + Long.hashCode(courseId)) * 31 + canTalk;
    hash = (hash * 31 + chatModel.hashCode()) * 31 + emojiModel.hashCode();
    String title = personalTitleUrl;
    // Only personalTitleUrl has a null case, which adds 0. For example, a running hash of 2
    // becomes 62.
    return hash * 31 + (title != null ? title.hashCode() : 0);
  }

  @Override
  public String toString() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44214,
        new Class[0], String.class);
    if (proxy.isSupported) {
      return (String) proxy.result;
    }
    return "MixChatInputData(context=" + context
        + ", lessonId=" + lessonId + ", courseId="
        + courseId + ", canTalk=" + canTalk + ", chatModel="
        + chatModel + ", emojiModel=" + emojiModel + ", personalTitleUrl=" + personalTitleUrl + ")";
  }

  private LiveBaseActivity context;
  private long lessonId;
  private long courseId;
  private int canTalk;
  private final ArrayList<ChatTextInfo> chatModel;
  private final ArrayList<ChatEmojiItem> emojiModel;
  private final String personalTitleUrl;

  /**
   * The single instance through which ChatItemConverter reaches the conversion methods.
   */
  public static final MixChatInputData.Companion Companion = new MixChatInputData.Companion();

  /**
   * Turns the room's hot words and emoji words into the chat panel's items (see {@link Companion}).
   */
  public static final class ChatItemConverter {
    private ChatItemConverter() {
    }

    /**
     * A null source reaches fromHotWords unchanged and comes back as an empty list.
     */
    public static ArrayList<ChatTextInfo> toTextInfos(List<? extends TeachingInitroom.RoomInfoItem.HotWordItem> source) {
      return Companion.fromHotWords(source);
    }

    /** Entries without content are skipped instead of failing the whole list. */
    public static ArrayList<ChatEmojiItem> toEmojiItems(List<? extends TeachingInitroom.RoomInfoItem.EmotWordItem> source) {
      // For example, a source of three entries where the middle one has null content yields a list
      // of two, and the remaining order is kept. A null source yields an empty list.
      ArrayList<TeachingInitroom.RoomInfoItem.EmotWordItem> valid = new ArrayList<>();
      if (source != null) {
        for (TeachingInitroom.RoomInfoItem.EmotWordItem item : source) {
          if (item != null && item.content != null && item.content.urls != null) {
            valid.add(item);
          }
        }
      }
      return Companion.fromEmotWords(valid);
    }
  }

  public static final class Companion {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Companion() {
    }

    /**
     * Each call returns a new list with one ChatTextInfo per source entry, in order. A null source
     * gives an empty list, but a null entry inside the list throws when its fields are read.
     */
    public final ArrayList<ChatTextInfo> fromHotWords(List<? extends TeachingInitroom.RoomInfoItem.HotWordItem> source) {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 44217,
          new Class[]{List.class}, ArrayList.class);
      if (proxy.isSupported) {
        return (ArrayList) proxy.result;
      }
      ArrayList<ChatTextInfo> infos = new ArrayList<>();
      if (source == null) {
        return infos;
      } else {
        Iterator<? extends TeachingInitroom.RoomInfoItem.HotWordItem> item = source.iterator();

        while (item.hasNext()) {
          TeachingInitroom.RoomInfoItem.HotWordItem s = item.next();
          ChatTextInfo info = new ChatTextInfo();
          // word becomes the name, color is copied as is, and inner becomes the message.
          info.setName(s.word);
          info.setColor(s.color);
          info.setMessage(s.inner);
          infos.add(info);
        }

        return infos;
      }
    }

    /**
     * Every entry, its content and its content.urls must be non-null. toEmojiItems ensures this
     * before calling, but direct callers must ensure it themselves. A null source gives an empty
     * list.
     */
    public final ArrayList<ChatEmojiItem> fromEmotWords(List<? extends TeachingInitroom.RoomInfoItem.EmotWordItem> source) {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 44218,
          new Class[]{List.class}, ArrayList.class);
      if (proxy.isSupported) {
        return (ArrayList) proxy.result;
      }
      ArrayList<ChatEmojiItem> items = new ArrayList<>();
      if (source == null) {
        return items;
      } else {
        Iterator<? extends TeachingInitroom.RoomInfoItem.EmotWordItem> iterator = source.iterator();

        while (iterator.hasNext()) {
          TeachingInitroom.RoomInfoItem.EmotWordItem s = iterator.next();
          ChatEmojiItem item = new ChatEmojiItem();
          item.text = s.word;
          item.iconId = s.iconId;
          item.packId = s.packId;
          // These writes go into item.emojiUrls and its urls, so a new ChatEmojiItem must already
          // hold both objects.
          item.emojiUrls.animation = s.content.animation;
          item.emojiUrls.urls.png = s.content.urls.png;
          item.emojiUrls.urls.json = s.content.urls.json;
          items.add(item);
        }

        return items;
      }
    }
  }
}
