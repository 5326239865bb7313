/*
 * Runs CheckDirsExist as a background task over one existing folder and one folder that was never
 * created. get is expected to return just the missing folder.
 */
package core.background;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import support.TestHome;

class CheckDirsExistTest {

    @Test
    void reportsTheFoldersThatAreStillMissingAfterItsChecks() throws Exception {
        File missing = new File(TestHome.HOME, "Unmounted");
        CheckDirsExist check = new CheckDirsExist(new ArrayList<File>(Arrays.asList(TestHome.HOME, missing)));
        check.execute();
        assertEquals(Arrays.asList(missing), check.get());
    }
}
