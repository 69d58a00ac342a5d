/*
 * Drives the three entries of the main screen's multimedia dialog and checks what lands in the
 * folder returned by multimedia(): a camera photo shown and saved as PNG, a failed save that keeps
 * the screen open, a recorded video moved away from where it was recorded, and the gallery that
 * lists, opens and deletes files. Every test goes through multimedia(entrada, resultado), which
 * opens the main activity, clicks the button and picks the dialog item by index (0 photo, 1 video,
 * 2 gallery). When an Intent is given, it is returned as the RESULT_OK answer to the activity the
 * app just started. The Videos provider supplies the path the app reads for a recorded video.
 */
package com.garreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import com.garreto.activity.AplicacionActivity;
import com.garreto.clases.Archivos;
import com.garreto.clases.Fotos;
import com.garreto.clases.Galeria;
import com.garreto.clases.VisualizadorFoto;
import com.garreto.clases.VisualizadorVideo;
import com.zenralin.garreto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** J20 photo, J21 video, J22 gallery, from the multimedia button of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MultimediaTest extends Base {

	private File multimedia() {
		return archivo("Multimedia");
	}

	/** The multimedia dialog's entry; for the camera it answers the request with the camera's result. */
	private AplicacionActivity multimedia(int entrada, Intent resultado) {
		AplicacionActivity a = abrir(AplicacionActivity.class);
		a.findViewById(R.id.imageButtonMultimedia).performClick();
		// The latest alert dialog is the one the click just opened, so the index selects an item
		// within the multimedia menu.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entrada);
		// getNextStartedActivity takes the Intent the chosen entry started, so the result answers
		// that very request; with null nothing is answered, which is what the gallery entry needs.
		if (resultado != null)
			shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, resultado);
		return a;
	}

	@Test
	public void laFotoDeLaCamaraSeMuestraYSeGuardaComoPng() throws Exception {
		// With width 20 and height 10 the two checks below cannot pass if the sides are swapped:
		// the shown drawable must be 20 wide and the decoded PNG 10 high.
		Bitmap foto = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		foto.eraseColor(Color.RED);
		// The bitmap travels in the "data" extra, the key under which a camera returns its
		// thumbnail.
		Fotos f = siguiente(multimedia(0, new Intent().putExtra("data", foto)), Fotos.class);
		assertEquals(20, ((ImageView) f.findViewById(R.id.imgFoto)).getDrawable().getIntrinsicWidth());
		f.findViewById(R.id.btnGuardarFoto).performClick();
		// Saving ends by finishing the photo screen, so waiting for that keeps the folder listing
		// from running before the file is written.
		esperar(() -> f.isFinishing());
		File[] png = multimedia().listFiles();
		assertEquals(1, png.length);
		assertTrue(png[0].getName().endsWith(".png"));
		assertEquals(10, BitmapFactory.decodeFile(png[0].getPath()).getHeight());
	}

	@Test
	public void siNoSePuedeGuardarLaFotoLoDiceYSigueEnPantalla() throws Exception {
		Fotos f = siguiente(multimedia(0, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))), Fotos.class);
		// The static save path is changed only after the photo screen is open, so only the save
		// click sees the path that the test expects to fail.
		Fotos.PATH_APPDIRs = sd.newFile("sin_espacio").getPath();
		f.findViewById(R.id.btnGuardarFoto).performClick();
		esperar(() -> ShadowToast.getLatestToast() != null);
		assertEquals(f.getString(R.string.errorguardarfoto), ShadowToast.getTextOfLatestToast());
		// getLatestDialog must not be null here, so the check requires that a dialog was shown
		// during the save and is closed again on the error path.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(f.isFinishing());
	}

	/** The media store's answer for a recorded video, the host's part. */
	public static class Videos extends Proveedor {
		/**
		 * Static so the test can set it before Robolectric creates the provider; query reads it on
		 * each call.
		 */
		static String ruta;

		/**
		 * Every argument is ignored: any query gets a one-row cursor whose DATA column holds ruta.
		 */
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Video.Media.DATA });
			c.addRow(new Object[] { ruta });
			return c;
		}
	}

	@Test
	public void elVideoGrabadoPasaALaCarpetaMultimedia() throws Exception {
		File grabado = sd.newFile("grabado.3gp");
		Files.write(grabado.toPath(), new byte[] { 1, 2, 3 });
		Videos.ruta = grabado.getPath();
		// Registered under the authority "camara", the one in the URI passed below as the camera's
		// result.
		Robolectric.setupContentProvider(Videos.class, "camara");
		multimedia(1, new Intent().setData(Uri.parse("content://camara/video/1")));
		// The recording must no longer exist at its old path, so the file has been moved and not
		// copied.
		assertFalse(grabado.exists());
		File[] videos = multimedia().listFiles();
		assertEquals(1, videos.length);
		assertTrue(videos[0].getName().endsWith(".3gp"));
	}

	@Test
	public void laGaleriaListaAbreYBorraFotosYVideos() throws Exception {
		// The folder is created first because both files are written directly into it.
		multimedia().mkdirs();
		Bitmap foto = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(new File(multimedia(), "a.png"))) {
			foto.compress(Bitmap.CompressFormat.PNG, 90, out);
		}
		Files.write(new File(multimedia(), "b.3gp").toPath(), new byte[] { 1 });
		Galeria g = siguiente(multimedia(2, null), Galeria.class);
		ListView lv = (ListView) g.findViewById(android.R.id.list);
		// The rows list both files by name, photo first.
		assertEquals(Arrays.asList("a.png", "b.3gp"), filas(lv));
		// Only a.png counts for "png"; the 3gp file is left out of the count.
		assertEquals(1, Archivos.CantidadDeArchivosMultimedia("png"));
		for (int i = 0; i < 2; i++)
			assertNotNull(((ImageView) lv.getChildAt(i).findViewById(R.id.icon)).getDrawable());

		shadowOf(lv).performItemClick(0);
		VisualizadorFoto vf = siguiente(g, VisualizadorFoto.class);
		assertNotNull(((ImageView) vf.findViewById(R.id.imgFoto)).getDrawable());
		vf.findViewById(R.id.btnEliminar).performClick();
		// Deletion takes effect only after the positive button of the confirmation dialog.
		responder(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(multimedia(), "a.png").exists());

		// Row 1 of the same gallery list opens the video viewer, which finishes once its delete is
		// confirmed.
		shadowOf(lv).performItemClick(1);
		VisualizadorVideo vv = siguiente(g, VisualizadorVideo.class);
		vv.findViewById(R.id.btnEliminar).performClick();
		responder(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(multimedia(), "b.3gp").exists());
		assertTrue(vv.isFinishing());
	}
}
