package com.zenrelin.lebang.model;

/**
 * The data part of a WeChat answer as WeixinOBJ holds it; nothing reads its content.
 */
public class WeiXinInfo {
}
