package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the UC channel SDK's order info (not the vendor's code): the order an order or
 * pay-screen event is about; the game only checks it against null.
 */
public class OrderInfo {
}
