package com.dorrobex.camhimodule;

/**
 * The playback dialog's type. Playback runs in PlaybackOnlineActivity, so no VideoDialog is made.
 */
public class VideoDialog {
}
