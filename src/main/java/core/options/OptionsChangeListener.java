package core.options;

import java.util.EventListener;

/**
 * Listeners are called synchronously, in registration order, on the thread making the change.
 */
public interface OptionsChangeListener extends EventListener
{

    /**
     * Fired when an options change occurs.
     * @param evt
     */
    void optionsChangeEvent(OptionsChangeEvent evt);
}
