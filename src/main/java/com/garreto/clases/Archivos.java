/*
 * Stores and reads the app's pipe-delimited text files in a fixed folder on external storage:
 * contacts, records, blocking points and per-message files picked out by extension. The loaders
 * split each line on "|" and build Contacto, Registros or PuntoBloqueo objects. They also refill
 * static lists held on AplicacionActivity and Contactos, so those lists are only current after the
 * matching loader has run. The writers check that the media is mounted writable, create the
 * folder, then append to or overwrite a file. editRemoveFile deletes or replaces lines by writing
 * a ".tmp" copy and renaming it over the original, and the folder-scan helpers share the static
 * counter contador_reg.
 */
package com.garreto.clases;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.garreto.activity.AplicacionActivity;
import com.garreto.secundarias.Contactos;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Archivos {
	/**
	 * Every path here is built by joining PATH_APPDIRs and PATH_APPDIR, giving
	 * "/sdcard/.garreto/registros/"; because PATH_APPDIR ends in a slash, a file name can be
	 * appended with plain string concatenation.
	 */
	public static String PATH_APPDIRs = "/sdcard";
	public static String PATH_APPDIR = "/.garreto/registros/";
	/**
	 * Only CantidadDeArchivosMultimedia reads this folder.
	 */
	public static String PATH_APPDIR_multimedia = "/.garreto/registros/Multimedia/";
	public static String FILENAME = "mensajes.tx";
	public static final String FILENAME_PUNTOSBLOQUEO = "PuntosBloqueo.pto";
	public static String FILENAME_REGISTROS = "registro.reg";
	public static String FILENAME_CONTACTS = "contactsfile.age";
	private static final String TAG1 = "Archivos";
	/**
	 * Gets a placeholder row "0|No existen ..." whenever the contacts or records file is missing;
	 * nothing here clears it, so repeated calls keep adding rows.
	 */
	public static ArrayList<String> aux_listaContactos = new ArrayList<String>();
	/**
	 * Set by every LeerArchivo call to the number of lines that call read, so after a multi-file
	 * scan it holds the count for the last file read.
	 */
	public static int recCount = 0;
	/**
	 * CantidadDeArchivos and CantidadDeArchivosMultimedia reset this before counting, but
	 * BuscarNombreArchivos only increments it, adding its matches on top of whatever value was
	 * left.
	 */
	public static int contador_reg;
	/**
	 * Incremented by InsertarArchivo before each append; the data written does not include it.
	 */
	public static int id_registros;

	private String TAG = "ARCHIVOS";

	/**
	 * FileType picks the file: 0 contacts, 1 records, 2 blocking points. An empty lineToChange
	 * selects remove mode, which drops lines whose key equals fieldToCompare; otherwise a line
	 * whose field 1 matches is replaced. The result is read from a fresh reader and written to a
	 * temp copy, which then takes the original's place.
	 */
	public boolean editRemoveFile(String fieldToCompare, String lineToChange,
			int FileType) {
		boolean isRemove = false;
		boolean found = true;
		BufferedReader br = null;
		PrintWriter pw = null;
		String[] auxRegStr;
		String aux_displayName = "";
		File tempFile = null;
		File inFile = null;
		// This ends in a slash, so the readers opened below on fullDirpath plus a file name refer
		// to the same file as inFile.
		String fullDirpath = PATH_APPDIRs + PATH_APPDIR;
		if (FileType == 0)
			inFile = new File(fullDirpath, FILENAME_CONTACTS);
		else if (FileType == 1)
			inFile = new File(fullDirpath, FILENAME_REGISTROS);
		else if (FileType == 2)
			inFile = new File(fullDirpath, FILENAME_PUNTOSBLOQUEO);
		// A missing file returns false, and no temp copy is made.
		if (!inFile.isFile()) {
			System.out.println("Parameter is not an existing file");
			found = false;
		} else {
			// In remove mode found keeps its initial true, so the method returns true for any
			// existing file; only replace mode starts from false and reports whether a line
			// matched.
			if (lineToChange.equals("")) {
				isRemove = true;
			} else {
				found = false;
			}
			String line = null;
			// The temp copy sits beside the original with ".tmp" appended, and FileWriter
			// truncates any leftover copy of that name.
			tempFile = new File(inFile.getAbsolutePath() + ".tmp");
			try {
				if (FileType == 0)
					br = new BufferedReader(new FileReader(fullDirpath
							+ FILENAME_CONTACTS));
				else if (FileType == 1)
					br = new BufferedReader(new FileReader(fullDirpath
							+ FILENAME_REGISTROS));
				else if (FileType == 2)
					br = new BufferedReader(new FileReader(fullDirpath
							+ FILENAME_PUNTOSBLOQUEO));

				// If either stream cannot be opened the method returns false before anything is
				// written, so the original file is unchanged.
				pw = new PrintWriter(new FileWriter(tempFile));
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}

			try {

				while ((line = br.readLine()) != null) {

					// The bar is escaped because split takes a regex. Trailing empty fields are
					// dropped, so a line with too few fields throws
					// ArrayIndexOutOfBoundsException; that is not caught here, but the finally
					// block still closes both streams and the original stays in place.
					auxRegStr = line.split("\\|");
					if (isRemove) {
						if (FileType == 1) {
							if (!auxRegStr[3].equals(fieldToCompare)) {
								pw.println(line);
								pw.flush();
							} else {
								found = true;
								Log.i(TAG, "LINEA ENCONTRADA"
										+ auxRegStr[3] + "=" + fieldToCompare);
							}
						} else if (FileType == 0) {

							if (!auxRegStr[1].equals(fieldToCompare)) {
								pw.println(line);
								pw.flush();
							} else {
								found = true;
								Log.i(TAG, "LINEA ENCONTRADA"
										+ aux_displayName + "=" + fieldToCompare);
							}
						} else if (FileType == 2) {
							// A point is keyed by its latitude and longitude joined with a bar:
							// the line "7|100|200|2|Casa" gives the key "100|200", so
							// fieldToCompare must have that form.
							String concat = auxRegStr[1] + "|" + auxRegStr[2];
							if (!concat.equals(fieldToCompare)) {
								pw.println(line);
								pw.flush();
							} else {
								found = true;
								Log.i(TAG, "LINEA ENCONTRADA"
										+ auxRegStr[3] + "=" + fieldToCompare);
							}

						}
						if (found != true) {
							pw.println(line);
							pw.flush();
						}

					} else {
						// Replace mode always compares field 1, whatever the file type, and writes
						// lineToChange with print, so no line separator is added after it.
						if (auxRegStr[1].equals(fieldToCompare)) {
							found = true;

							pw.print(lineToChange);
							pw.flush();
						} else {
							pw.println(line);
							pw.flush();
						}

					}

				}

				// Replace the original file with the rewritten temporary file
				pw.close();
				br.close();
				// If the delete fails the rename is still tried, and renameTo onto an existing
				// file can fail, leaving both the original and the ".tmp" copy on disk.
				if (!inFile.delete()) {
					System.out.println("Could not delete file");
				}
				if (!tempFile.renameTo(inFile)) {
					System.out.println("Could not rename file");
				}

			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				// This also runs after the closes in the try block; closing an already closed
				// PrintWriter or BufferedReader has no effect.
				try {
					pw.close();
					br.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}

			}
		}
		return found;
	}

	/**
	 * Rebuilds AplicacionActivity.aux_arrayList_puntos from lines of the form
	 * id|lat|lon|tipo|titulo. The list is replaced even when the media is not mounted, so callers
	 * then see an empty list. Returns true only if at least one point was loaded.
	 */
	public boolean CargarPuntosBloqueo() {
		BufferedReader br = null;
		int aux_id = 0;
		int aux_tipo = 0;
		int cantidad_puntosBloqueo = 0;
		String state = Environment.getExternalStorageState();
		AplicacionActivity.aux_arrayList_puntos = new ArrayList<PuntoBloqueo>();
		if (Environment.MEDIA_MOUNTED.equals(state)) {

			try {
				File f = new File(PATH_APPDIRs + PATH_APPDIR
						+ FILENAME_PUNTOSBLOQUEO);
				String record;
				if (f.exists()) {
					br = new BufferedReader(new FileReader(f));

					while ((record = br.readLine()) != null) {
						
						String[] rec_aux = record
								.split("\\|");
						// The fields are parsed out of order but go to the constructor as id, lat,
						// lon, tipo, titulo. A non-numeric field throws NumberFormatException, and
						// the catch below sets the count to zero, so the method returns false
						// while the points read before the bad line stay in the list.
						aux_id = Integer.parseInt(rec_aux[0]);
						aux_tipo = Integer.parseInt(rec_aux[3]);
						String aux_titulo = rec_aux[4];
						int aux_lat = Integer.parseInt(rec_aux[1]);
						int aux_lon = Integer.parseInt(rec_aux[2]);

						// Built only for the log line below.
						String aux_listaLog = aux_id + "|" + aux_lat + "|"
								+ aux_lon + "|" + aux_tipo + "|" + aux_titulo;

						PuntoBloqueo pto = new PuntoBloqueo(aux_id, aux_lat, aux_lon, aux_tipo, aux_titulo);
						
						AplicacionActivity.aux_arrayList_puntos.add(pto);
						Log.i(TAG,aux_listaLog);
						
						cantidad_puntosBloqueo++;
					}
				} else {
					cantidad_puntosBloqueo = 0;
				}
			} catch (Exception e) {
				cantidad_puntosBloqueo = 0;
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException ioe) {
						Log.d(TAG1,
								"Error al cerrar el archivo" + ioe.getMessage());
						cantidad_puntosBloqueo = 0;
					}
				}
			}

		}
		if(cantidad_puntosBloqueo>0)
			return true;
		else
			return false;
	}

	/**
	 * Reads lines of the form id|name|phones|autoreply file|mode, with the phones separated by
	 * commas. It fills Contactos.listaContactos with the names in the same order as the returned
	 * list, and context is not used. Returns null when the media is not mounted and an empty list
	 * when the file is missing.
	 */
	public ArrayList<Contacto> getContactsFromFile(Context context) {
		BufferedReader br = null;
		String[] rec_aux;
		String aux_id = "";
		String aux_str_isactive = "";
		ArrayList<Contacto> listaContactos = new ArrayList<Contacto>();
		Contactos.listaContactos = new ArrayList<String>();
		Contacto aux_contacto;
		int regCount = 0;
		String state = Environment.getExternalStorageState();
		String aux_name = "";
		String aux_listaLog = "";
		String aux_nombreArchivoAutoRespuesta = "";
		String[] Phones;
		if (Environment.MEDIA_MOUNTED.equals(state)) {

			try {
				File f = new File(PATH_APPDIRs + PATH_APPDIR
						+ FILENAME_CONTACTS);
				String record;
				if (f.exists()) {
					br = new BufferedReader(new FileReader(f));
					Contactos.listaContactos.clear();
					while ((record = br.readLine()) != null) {
						int aux_mode = 0;
						rec_aux = record.split("\\|");
						// Always "0" and used only in the log text.
						aux_str_isactive = "0";
						aux_id = rec_aux[0];
						aux_name = rec_aux[1];
						// Example: "3|Nombre|111,222|resp.txt|1" gives the phones ["111","222"],
						// the autoreply file "resp.txt" and mode 1.
						Phones = rec_aux[2].split(",");
						aux_nombreArchivoAutoRespuesta = rec_aux[3];
						try {
						// The empty catch also absorbs ArrayIndexOutOfBoundsException, so a line
						// with only four fields keeps mode 0.
						aux_mode = Integer.parseInt(rec_aux[4]);
						}catch(Exception e){}
						aux_listaLog = aux_id + "|" + aux_name + "|"
								+ aux_str_isactive;
						Contactos.listaContactos.add(aux_name);
						Log.i(TAG, aux_listaLog);
						aux_contacto = new Contacto(aux_name, Phones, aux_id,
								aux_mode,aux_nombreArchivoAutoRespuesta);
						listaContactos.add(aux_contacto);
						regCount++;
					}
				} else {
					aux_listaContactos.add("0|No existen contactos" + "|" + "0");
				}
			} catch (Exception e) {
				// Contacts read so far are kept once the reader was opened
				if (br != null) {
					try {
						br.close();
						return listaContactos;
					} catch (IOException ioe) {
						Log.d(TAG1,
								"Error al cerrar el archivo" + ioe.getMessage());
					}
				}
				// Reached when the file could not be opened, or when closing the reader failed.
				return null;
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException ioe) {
						Log.d(TAG1,
								"Error al cerrar el archivo" + ioe.getMessage());
					}
				}
			}

		} else {
			listaContactos = null;
		}
		return listaContactos;
	}

	/**
	 * Returns 1 on success, -1 if the media is not writable or the canWrite check fails, -2 if
	 * creating the folder threw, -3 for FileNotFoundException and -4 for any other IOException.
	 * With append false the file is replaced; with true the data goes at its end.
	 */
	public int writeToSDFile(String file, String data, boolean append) {
		int state = -1;

		if (!checkExternalMedia()) {
			return state;
		}
		File root = Environment.getExternalStorageDirectory();

		try {
			File dir = new File(PATH_APPDIRs + PATH_APPDIR);
			// mkdirs returns false when the folder already exists, so a logged "false" is normal;
			// the second call does nothing once the folder is there.
			Log.d("MAKE DIR", "" + dir.mkdirs());
			dir.mkdirs();
		} catch (Exception e) {
			Log.d("MAKE DIR", "" + e.getMessage().toString());
			return -2;
		}

		// export to a file
		try {
			// canWrite is checked on Environment.getExternalStorageDirectory(), while the file
			// itself goes under the fixed "/sdcard" path.
			if (root.canWrite()) {
				File f = new File(PATH_APPDIRs + PATH_APPDIR, file);
				FileWriter fwriter = new FileWriter(f, append);
				BufferedWriter writer = new BufferedWriter(fwriter);
				writer.write(data);
				writer.flush();
				writer.close();
				state = 1;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.i(Archivos.class.getSimpleName(),
					"******* File not found. Did you"
							+ " add a WRITE_EXTERNAL_STORAGE permission to the manifest?");
			state = -3;
		} catch (IOException e) {
			e.printStackTrace();
			state = -4;
		}

		return state;
	}

	/**
	 * Static variant of writeToSDFile that always appends and returns the same status codes; it
	 * also increments id_registros on the writable path.
	 */
	public static int InsertarArchivo(String file, String data) {
		int state = -1;

		if (!checkExternalMedia()) {
			return state;
		}
		File root = Environment.getExternalStorageDirectory();

		try {
			File dir = new File(PATH_APPDIRs + PATH_APPDIR);
			Log.d("MAKE DIR", "" + dir.mkdirs());
			dir.mkdirs();
		} catch (Exception e) {
			Log.d("MAKE DIR", "" + e.getMessage().toString());
			return -2;
		}

		// export to a file
		try {
			if (root.canWrite()) {
				id_registros++;
				if (id_registros > Integer.MAX_VALUE)
					id_registros = 0;
				File f = new File(PATH_APPDIRs + PATH_APPDIR, file);
				FileWriter fwriter = new FileWriter(f, true);
				BufferedWriter writer = new BufferedWriter(fwriter);
				writer.write(data);
				writer.flush();
				writer.close();
				state = 1;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.i(Archivos.class.getSimpleName(),
					"******* File not found. Did you"
							+ " add a WRITE_EXTERNAL_STORAGE permission to the manifest?");
			state = -3;
		} catch (IOException e) {
			e.printStackTrace();
			state = -4;
		}

		return state;
	}

	/**
	 * True only in MEDIA_MOUNTED; read-only, shared and every other state return false, so callers
	 * treat read-only media as unusable for writing.
	 */
	public static boolean checkExternalMedia() {
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// Can read and write the media
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// Can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else if (Environment.MEDIA_SHARED.equals(state)) {
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need to know is we can neither read nor write
			mExternalStorageAvailable = mExternalStorageWriteable = false;
			Log.i("err", "State=" + state + " Not good");
		}

		Log.i(Archivos.class.getSimpleName(), "Available="
				+ mExternalStorageAvailable + " Writeable="
				+ mExternalStorageWriteable + " State" + state);

		return mExternalStorageAvailable && mExternalStorageWriteable;
	}

	/**
	 * Reads the given file in the app directory and returns its last line.
	 */
	public static String LeerArchivo(String archivo) {
		// Uses a 10240-byte buffer and DataInputStream.readLine, which does not decode multi-byte
		// characters properly. Example: lines "a", "b", "c" return "c" and set recCount to 3. A
		// missing or empty file returns null.
		BufferedInputStream bufferedInputStream;
		DataInputStream dataInputStream = null;
		FileInputStream fstream = null;
		String str_SMS = null;
		String str_ultimoRegistro = null;
		recCount = 0;
		try {

			fstream = new FileInputStream(PATH_APPDIRs + PATH_APPDIR + archivo);

			bufferedInputStream = new BufferedInputStream(fstream, 10240);
			dataInputStream = new DataInputStream(bufferedInputStream);
			while ((str_SMS = dataInputStream.readLine()) != null) {
				recCount++;
				str_ultimoRegistro = str_SMS;
			}

		} catch (IOException e) {
			Log.i(TAG1, "Uh oh, got an IOException error!" + e.getMessage());

		} finally {
			// If the FileInputStream constructor threw, fstream is null and nothing is closed;
			// once it exists the wrapping streams have been created, so dataInputStream is not
			// null here.
			if (fstream != null) {
				try {
					dataInputStream.close();
					fstream.close();
				} catch (IOException e) {
				}
			}
		}
		return str_ultimoRegistro;
	}

	/**
	 * The name is relative to the app folder. A missing file makes delete return false and nothing
	 * is logged.
	 */
	public static void EliminarArchivo(String archivo) {

		try {
			File dir = new File(PATH_APPDIRs + PATH_APPDIR + archivo);
			if (dir.delete()) {
				Log.i("INFO", "File Deleted");
			}
		} catch (Exception e) {
			Log.d("Eliminar archivo", "Error");
		}
	}

	/**
	 * Takes a full path, unlike EliminarArchivo.
	 */
	public static void EliminarArchivoMultimedia(String archivo) {

		try {
			File dir = new File(archivo);
			if (dir.delete()) {
				Log.i("INFO", "File Deleted");
			}
		} catch (Exception e) {
			Log.d("Eliminar archivo", "Error");
		}
	}

	/**
	 * Lists the names in the subfolder path of the app folder whose extension equals the given one
	 * exactly, without the dot and case-sensitive. Returns null if the folder is missing or
	 * nothing matches, and the order follows listFiles, which is unspecified.
	 */
	public static String[] BuscarNombreArchivos(final String extension,
			String path) {
		String[] arregloFilas = null;
		File files = new File(PATH_APPDIRs + PATH_APPDIR + path);
		FileFilter filtro = new FileFilter() {
			private final List<String> exts = Arrays.asList(new String[] {
					extension });

			public boolean accept(File archivosFiltro) {
				String path = archivosFiltro.getPath();
				// Takes the text after the last dot, e.g. "registro.reg" gives "reg"; a path with
				// no dot yields the whole path, so it only matches if it equals the extension.
				String ext = path.substring(path.lastIndexOf(".") + 1);
				return exts.contains(ext);
			}
		};
		File[] filesFound = files.listFiles(filtro);

		if (filesFound != null && filesFound.length > 0) {
			arregloFilas = new String[filesFound.length];
			int i = 0;
			int id = 0;
			for (File file : filesFound) {
				contador_reg++;
				arregloFilas[i] = file.getName();
				id++;
				i++;
			}

		}
		return arregloFilas;

	}

	/**
	 * Counts the matching files directly inside the app folder, giving 0 when the folder is
	 * missing; subfolders are not searched.
	 */
	public static int CantidadDeArchivos(final String extension) {
		contador_reg = 0;
		File files = new File(PATH_APPDIRs + PATH_APPDIR);
		FileFilter filtro = new FileFilter() {
			private final List<String> exts = Arrays.asList(new String[] {
					extension });

			public boolean accept(File archivosFiltro) {
				String path = archivosFiltro.getPath();
				String ext = path.substring(path.lastIndexOf(".") + 1);
				return exts.contains(ext);
			}
		};
		File[] filesFound = files.listFiles(filtro);

		if (filesFound != null && filesFound.length > 0) {
			for (File file : filesFound)
				contador_reg++;
		}
		return contador_reg;

	}

	/**
	 * Returns the last line of each matching file, in the same order as the listing. An entry is
	 * null where a file is empty, and the whole array is null when nothing matches.
	 */
	public static String[] BuscarNombreArchivosExtension(final String extension) {
		String[] arregloFilas;
		String[] arregloSMS = null;
		File files = new File(PATH_APPDIRs + PATH_APPDIR);
		FileFilter filtro = new FileFilter() {
			private final List<String> exts = Arrays.asList(new String[] {
					extension });

			public boolean accept(File archivosFiltro) {
				String path = archivosFiltro.getPath();
				String ext = path.substring(path.lastIndexOf(".") + 1);
				return exts.contains(ext);
			}
		};
		File[] filesFound = files.listFiles(filtro);

		if (filesFound != null && filesFound.length > 0) {
			arregloFilas = new String[filesFound.length];
			arregloSMS = new String[filesFound.length];
			int i = 0;
			for (File file : filesFound) {
				arregloFilas[i] = file.getName();
				arregloSMS[i] = LeerArchivo(arregloFilas[i]);
				i++;
			}
		}
		return arregloSMS;
	}

	/**
	 * Same scan as BuscarNombreArchivosExtension, but it returns the file names instead of their
	 * contents.
	 */
	public static String[] BuscarNombreArchivosExtensionRetornoNombre(
			final String extension) {
		String[] arregloFilas = null;
		File files = new File(PATH_APPDIRs + PATH_APPDIR);
		FileFilter filtro = new FileFilter() {
			private final List<String> exts = Arrays.asList(new String[] {
					extension });

			public boolean accept(File archivosFiltro) {
				String path = archivosFiltro.getPath();
				String ext = path.substring(path.lastIndexOf(".") + 1);
				return exts.contains(ext);
			}
		};
		File[] filesFound = files.listFiles(filtro);

		if (filesFound != null && filesFound.length > 0) {
			arregloFilas = new String[filesFound.length];
			int i = 0;
			for (File file : filesFound) {
				arregloFilas[i] = file.getName();
				i++;
			}
		}
		return arregloFilas;
	}

	/**
	 * Returns the name of the first file whose last line equals contenido exactly, or "" if none
	 * does. Each candidate is read in full by LeerArchivo until a match is found.
	 */
	public static String BuscarNombreArchivosPorContenido(
			final String contenido, final String extension) {
		String[] arregloFilas;
		String[] arregloSMS;
		String nombreArchivo = "";
		File files = new File(PATH_APPDIRs + PATH_APPDIR);
		FileFilter filtro = new FileFilter() {
			private final List<String> exts = Arrays.asList(new String[] {
					extension });

			public boolean accept(File archivosFiltro) {
				String path = archivosFiltro.getPath();
				String ext = path.substring(path.lastIndexOf(".") + 1);
				return exts.contains(ext);
			}
		};
		File[] filesFound = files.listFiles(filtro);

		if (filesFound != null && filesFound.length > 0) {
			arregloFilas = new String[filesFound.length];
			arregloSMS = new String[filesFound.length];
			int i = 0;
			for (File file : filesFound) {
				arregloFilas[i] = file.getName();
				arregloSMS[i] = LeerArchivo(arregloFilas[i]);
				if (arregloSMS[i] != null && arregloSMS[i].equals(contenido)) {
					nombreArchivo = arregloFilas[i];
					break;
				}
				i++;
			}

		}
		return nombreArchivo;
	}

	/**
	 * Reads the same file cantidadArchivos times, so every entry holds the same last line. Zero
	 * gives an empty array, and a negative count throws NegativeArraySizeException.
	 */
	public static String[] LeerArchivos(String nombreArchivo,
			int cantidadArchivos) {

		String[] arregloArchivos = new String[cantidadArchivos];
		for (int j = 0; j < arregloArchivos.length; j++) {
			arregloArchivos[j] = LeerArchivo(nombreArchivo);
		}

		return arregloArchivos;
	}

	/**
	 * Types 0 and 1 read tipo|name|message|date|phone. Other types take the message from field 4
	 * and the date from field 3, ignore field 2 and keep the phone empty. It fills
	 * AplicacionActivity.listaRegistros with each getRegistro() text, and returns null when the
	 * media is not mounted.
	 */
	public ArrayList<Registros> obtenerRegistros(Context context) {
		BufferedReader br = null;
		String[] rec_aux;
		String aux_tipo = "";
		ArrayList<Registros> arrList_listaRegistros = new ArrayList<Registros>();
		Registros aux_registros;
		AplicacionActivity.listaRegistros = new ArrayList<String>();
		int regCount = 0;
		String state = Environment.getExternalStorageState();

		String aux_name = "";
		String aux_mensaje = "";
		String aux_fecha = "";
		if (Environment.MEDIA_MOUNTED.equals(state)) {

			try {
				File f = new File(PATH_APPDIRs + PATH_APPDIR
						+ FILENAME_REGISTROS);
				String record;
				if (f.exists()) {
					br = new BufferedReader(new FileReader(f));
					AplicacionActivity.listaRegistros.clear();
					while ((record = br.readLine()) != null) {
						// Reset on every line so records of other types get an empty phone rather
						// than the previous record's phone.
						String aux_numeroTelefono = "";
						// The limit -1 keeps trailing empty fields, so a line ending in "|" still
						// has an index 4 and does not throw.
						rec_aux = record.split("\\|", -1);
						aux_tipo = rec_aux[0];
						if (aux_tipo.equals("0") || aux_tipo.equals("1")) {
							aux_name = rec_aux[1];
							aux_mensaje = rec_aux[2];
							aux_fecha = rec_aux[3];
							aux_numeroTelefono = rec_aux[4];
						} else {
							
							aux_name = rec_aux[1];
							aux_mensaje = rec_aux[4];
							aux_fecha = rec_aux[3];
							
						}
						aux_registros = new Registros(aux_tipo, aux_name,
								aux_mensaje, aux_fecha, aux_numeroTelefono);
						AplicacionActivity.listaRegistros.add(aux_registros
								.getRegistro());
						arrList_listaRegistros.add(aux_registros);
						regCount++;
					}
				} else {
					aux_listaContactos.add("0|No existen registros" + "|" + "0");
				}
			} catch (Exception e) {
				// Records read so far are kept once the reader was opened
				if (br != null) {
					try {
						br.close();
						return arrList_listaRegistros;
					} catch (IOException ioe) {
						Log.d(TAG1,
								"Error al cerrar el archivo" + ioe.getMessage());
					}
				}
				return null;
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException ioe) {
						Log.d(TAG1,
								"Error al cerrar el archivo" + ioe.getMessage());
					}
				}
			}

		} else {
			arrList_listaRegistros = null;
		}
		return arrList_listaRegistros;
	}

	
	/**
	 * Resets contador_reg and counts the matching files only in the Multimedia subfolder.
	 */
	public static int CantidadDeArchivosMultimedia(final String extension) {
		contador_reg = 0;
		File files = new File(PATH_APPDIRs + PATH_APPDIR_multimedia);
		FileFilter filtro = new FileFilter() {
			private final List<String> exts = Arrays.asList(new String[] {
					extension });

			public boolean accept(File archivosFiltro) {
				String path = archivosFiltro.getPath();
				String ext = path.substring(path.lastIndexOf(".") + 1);
				return exts.contains(ext);
			}
		};
		File[] filesFound = files.listFiles(filtro);

		if (filesFound != null && filesFound.length > 0) {
			for (File file : filesFound)
				contador_reg++;
		}
		return contador_reg;

	}

}
