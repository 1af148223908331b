package com.privevia.assemble.webview;

/**
 * 这里的方法将暴露给JS调用
 */
public class JsInterface{}
