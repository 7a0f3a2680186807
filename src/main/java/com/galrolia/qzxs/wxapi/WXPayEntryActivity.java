/*
 * Another empty EntryActivity subclass, differing from its base only by name.
 */
package com.galrolia.qzxs.wxapi;

public class WXPayEntryActivity extends EntryActivity {
}
