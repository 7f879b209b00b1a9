// Stand-in for Tencent TUI (com.tencent.qcloud): the base of call event observers; this stand-in's engine has no calls, so it reports none.
package com.tencent.qcloud.tuikit.tuicallengine;

public abstract class TUICallObserver {
}
