package com.mobile.bonrix.esendrs.adapter;

/**
 * The type of BankFragment's adaptermsg field; nothing in the app fills a list with it.
 */
public class LazyAdapter {
}
