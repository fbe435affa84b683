package tv.alnera.stb.Subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tv.alnera.stb.Subscriptions.AppScreens.await;
import static tv.alnera.stb.Subscriptions.AppScreens.click;
import static tv.alnera.stb.Subscriptions.AppScreens.packIcon;
import static tv.alnera.stb.Subscriptions.AppScreens.pickRow;
import static tv.alnera.stb.Subscriptions.AppScreens.row;
import static tv.alnera.stb.Subscriptions.AppScreens.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import stubs.server.StubServer;
import stubs.server.TestGrants;
import tv.alnera.stb.MainActivity;
import tv.alnera.stb.R;

/**
 * A locked channel offers its packs; picking one opens the YooKassa QR dialog for a payment the
 * server opens, and "I paid" is accepted only once the server holds the pack as paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PackPaymentTest {

    @Test
    public void lockedChannelsPackIsPaidThroughTheQrDialog() throws Exception {
        StubServer server = StubServer.start(0);
        MainActivity activity = AppScreens.start(server);

        pickRow("Кино Премьер");
        await(() -> row("Кино") != null);
        assertEquals("unpaid", R.drawable.ic_subscription, packIcon("Кино"));
        assertNull("not a pack of the channel", row("Спорт"));

        pickRow("Кино");
        await(() -> view(R.id.image_view_qr_code) != null);
        assertTrue(server.requests().contains("POST /api/v4/payment"));
        String url = qrText(view(R.id.image_view_qr_code));
        assertTrue(url, url.matches("https://" + server.hostPort() + "/pay\\?token=ct-[0-9a-f]{32}&pack="
                + URLEncoder.encode("Кино", "utf-8") + "&back=https://app.example/payment-success"));

        // Recreated under the dialog, the activity comes back on the channel without the dialog or
        // the packs offer, neither of which can be rebuilt without its callbacks. Back and a new
        // pick open them again.
        activity.recreate();
        await(() -> view(R.id.image_view_qr_code) == null && view(R.id.videoLayout) != null);
        ((MainActivity) view(R.id.frame).getContext()).getOnBackPressedDispatcher().onBackPressed();
        pickRow("Кино Премьер");
        pickRow("Кино");
        await(() -> view(R.id.image_view_qr_code) != null);

        click(R.id.button_i_paid);
        await(() -> "Оплата не прошла, попробуйте еще раз".equals(ShadowToast.getTextOfLatestToast()));

        TestGrants.grantPack(server, AppScreens.EMAIL, 2, System.currentTimeMillis() / 1000 + 86400, true);
        click(R.id.button_i_paid);
        await(() -> "Подписка успешно оформлена".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> view(R.id.image_view_qr_code) == null);
        server.close();
    }

    private static String qrText(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
