package com.zenrelin.lebang.model;

/**
 * The result part of a WeChat answer as WeixinOBJ holds it; nothing reads its content.
 */
public class WeiXinData {
}
