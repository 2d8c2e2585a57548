/*
 * Lists the crop preset modes: shapes, overlay, size limits and scaling.
 */
package com.evmebex.android.widget.crop;

/** The set of presets the Crop Demo UI app supports. */
enum CropDemoPreset {
  RECT,
  CIRCULAR,
  CUSTOMIZED_OVERLAY,
  MIN_MAX_OVERRIDE,
  SCALE_CENTER_INSIDE,
  CUSTOM
}
