package app.apk.util;

/** Base of com.telrevo.game.RewardsSupport; nothing in the source tells more of it. */
public class w {
}
