package com.sylevel.library.photo.mode;

/**
 * One image of the picker's preview list. ImagePreviewFragment only counts these; the paths it
 * shows come from its own list.
 */
public class Images {
}
