package cn.gundam.sdk.shell.even;

/**
 * Stand-in for the UC channel SDK's event receiver (not the vendor's code). The game subclasses it
 * with private methods marked {@link Subscribe}; the stand-in UCGameSdk finds them by their event
 * ids and calls them.
 */
public class SDKEventReceiver {
}
