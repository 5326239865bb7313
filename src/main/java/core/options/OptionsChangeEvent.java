/*
 * Carries a single options change notification: the source object, an integer event type chosen
 * from the constants below, and a progress value. Both values are set once by the constructor and
 * only read afterwards.
 */
package core.options;

import java.util.EventObject;

public class OptionsChangeEvent extends EventObject
{

    public static final int NON_PROGRESS_EVENT = 0;
    public static final int SEARCHING_ITUNES_XML_FILE = 1;
    public static final int ITUNES_XML_FILE_CHANGE = 2;
    public static final int MUSIC_DIRECTORY_CHANGE = 3;
    public static final int ITUNES_DIR_CHANGE = 4;
    public static final int BACKGROUND_DELAY_CHANGE = 5;
    public static final int ADD_TRACKS_BACKGROUND_ENABLE_CHANGE = 6;
    public static final int ADD_TRACKS_BACKGROUND_RUNNING_CHANGE = 7;
    public static final int CHECK_FOR_UPDATE_CHANGE = 8;
    public static final int EXTENSIONS_CHANGE = 9;
    public static final int MINIMIZE_TO_TRAY_ON_CLOSE_CHANGE = 10;
    public static final int START_ON_BOOT_CHANGE = 11;
    public static final int START_VISIBLE_CHANGE = 12;
    public static final int GENERIC_CHANGE = 13;
    public static final int ITUNES_COPIES_MUSIC_CHANGE = 14;
    public static final int ITUNES_KEEPS_ORGANIZED_CHANGE = 15;
    private int eventType;
    private int progress;

    /**
     * The event type is not checked against the constants, so any int is stored exactly as given.
     */
    public OptionsChangeEvent(Object source, int eventType, int progress)
    {
        super(source);
        this.eventType = eventType;
        this.progress = progress;
    }

    public int getEventType()
    {
        return eventType;
    }

    public int getProgress()
    {
        // For NON_PROGRESS_EVENT the stored progress is ignored, so an event built as (src, 0, 50)
        // reports -1.
        if (eventType == NON_PROGRESS_EVENT)
        {
            return -1;
        }

        return progress;
    }
}
