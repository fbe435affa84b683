package dat.sdk;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * dat.sdk.R names resources by number; the app's table (values/public.xml) must give those
 * resources exactly these values.
 */
public class PublicIdsTest {

    @Test
    public void datSdkIdsAreTheAppTableIds() throws Exception {
        for (Class<?> type : R.class.getDeclaredClasses()) {
            Class<?> appType = Class.forName("tv.alnera.stb.R$" + type.getSimpleName());
            for (Field field : type.getDeclaredFields()) {
                assertEquals(type.getSimpleName() + "/" + field.getName(),
                        field.getInt(null), appType.getField(field.getName()).getInt(null));
            }
        }
    }
}
