// Stand-in for the cn.leancloud push SDK, not the vendor's code: the stored object type.
package cn.leancloud;

public class LCObject {
}
