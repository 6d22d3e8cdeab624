package quasavio.everest.com.production;

import android.content.Intent;

import org.junit.Test;

import quasavio.everest.com.production.activities.MPinActivity;
import quasavio.everest.com.production.db.DataBaseManager;
import quasavio.everest.com.production.utils.Helper;

import static org.junit.Assert.assertEquals;

public class LoginTest extends AppTestBase {

    @Test
    public void qiLoginDownloadsComplaintsAndOpensMpin() throws Exception {
        Intent next = login("qi1", "qi1pass");
        assertEquals(MPinActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("qi", Helper.getPreferences(app, "user_type"));
        assertEquals(14, DataBaseManager.getInstance(app).fetchCallDetailsListByUserId("QI1").size());
    }

    @Test
    public void qhLoginDownloadsInspectors() throws Exception {
        login("qh1", "qh1pass");
        assertEquals("qh", Helper.getPreferences(app, "user_type"));
    }
}
