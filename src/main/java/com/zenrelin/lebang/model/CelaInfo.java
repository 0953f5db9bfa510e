package com.zenrelin.lebang.model;

/**
 * The obj part of CelaInfoModel; nothing reads its content.
 */
public class CelaInfo {
}
