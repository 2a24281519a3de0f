package com.dalvafen.modulelist.helper.light;

import java.util.HashMap;
import java.util.Map;

/**
 * The light modes of a device's channels as the live view shows them: for a channel and a mode
 * name ("ir", ...) the icon and label of the light button and the command that switches to it.
 * A channel and mode the device never reported has none.
 */
public class LightSetting {

    private final Map<String, Option> options = new HashMap<>();

    private static String keyOf(int channel, String mode) {
        return channel + "#" + mode;
    }

    /** The light button's look for the mode, or null. */
    public Option getLightOption(int channel, String mode) {
        return options.get(keyOf(channel, mode));
    }

    /** The command (JSON) that switches the channel's light to the mode, or null. */
    public String getLightText(int channel, String mode) {
        Option option = options.get(keyOf(channel, mode));
        return option == null ? null : option.command;
    }

    /** One light mode: its button icon and label and its command. */
    public static class Option {
        private final int icon;
        private final String text;
        private final String command;

        public Option(int icon, String text, String command) {
            this.icon = icon;
            this.text = text;
            this.command = command;
        }

        public int getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }
    }

    /** How many light modes the channel has; 0 when it has no light. */
    public int getLightMode(int channel) {
        int count = 0;
        for (String key : options.keySet()) {
            if (key.startsWith(channel + "#")) {
                count++;
            }
        }
        return count;
    }
}
