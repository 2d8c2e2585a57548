package com.evmebex.android.translate;

public class TranslateTextAPI {
}
