package com.evmebex.android.common.entity;

public class SelfieHighlightClickTextEntity extends HighlightClickTextEntity {
}
