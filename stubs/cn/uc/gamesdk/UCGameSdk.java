package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Stand-in for the UC channel SDK (not the vendor's code). Results go to the registered receiver
 * (the latest one) as events, by the ids of its {@link Subscribe} methods, on the main thread:
 * init answers 1 (or 2 without game parameters), login answers 4 with a session id made for that
 * login (5 before init), pay answers 8 (the player left the pay screen unpaid), and exit answers
 * 15 (the player quits) at once.
 */
public class UCGameSdk {
    private static final UCGameSdk SDK = new UCGameSdk();

    private final Handler main = new Handler(Looper.getMainLooper());
    private SDKEventReceiver receiver;
    private boolean initialized;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) throw new AliLackActivityException("no activity");
        initialized = params.get("gameParams") instanceof ParamInfo;
        if (initialized) {
            post(1);
        } else {
            post(2, "缺少游戏参数");
        }
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        this.receiver = receiver;
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        if (this.receiver == receiver) this.receiver = null;
    }

    public void login(Activity activity, SDKParams params) {
        if (initialized) {
            post(4, "uc-sid-" + UUID.randomUUID().toString().replace("-", ""));
        } else {
            post(5, "未初始化");
        }
    }

    public void pay(Activity activity, SDKParams params) {
        post(8, new OrderInfo());
    }

    public void exit(Activity activity, SDKParams params) {
        send(15, "退出游戏");
    }

    private void post(final int event, final Object... args) {
        main.post(() -> send(event, args));
    }

    private void send(int event, Object... args) {
        if (receiver == null) return;
        for (Method m : receiver.getClass().getDeclaredMethods()) {
            Subscribe s = m.getAnnotation(Subscribe.class);
            if (s != null && s.event() == event) {
                m.setAccessible(true);
                try {
                    m.invoke(receiver, m.getParameterCount() == 0 ? new Object[0] : args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
