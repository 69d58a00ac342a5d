package com.garreto.clases;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralin.garreto.R;
import com.garreto.activity.AplicacionActivity;

import java.util.ArrayList;

public class Galeria extends ListaActividad{
	
	private IconListViewAdapter m_adapter;
	public static String PATH_APPDIRs="/sdcard";
	public static String PATH_APPDIR_multimedia="/.garreto/registros/Multimedia/";
	private Bitmap img_foto;
	private Drawable img_selector; 
	private Drawable img_video;
	private ArrayList<Local> m_locals = null;
	
	public TextView textoVacio;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galeria);

		this.m_locals = new ArrayList<Local>();
		this.m_adapter = new IconListViewAdapter(this, R.layout.iconrow, m_locals);
				
		setListAdapter(this.m_adapter);
		
		MyAsset ma=new MyAsset(getApplicationContext());
		img_video= ma.loadImages(0, "video3g", true);
		
		inicializarLocales();
				
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		menu.clear();
		menu.close();
	
		return true;
	}
	
	protected void onListItemClick(ListView l, View v, int position, long id) {
				
		Local local = (Local) l.getItemAtPosition(position);
		//aqui cargo valores a una variable segun la posicion en la que se encuentra
		if(local.getLocalName().substring(local.getLocalName().length()-4, local.getLocalName().length()).equals(".png"))
		{
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), VisualizadorFoto.class);
			intent.putExtra("foto", local.getLocalName());
			startActivity(intent);			
		}
		else
		{
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), VisualizadorVideo.class);
			intent.putExtra("video", local.getLocalName());
			startActivity(intent);				
		}
	}	
	
	public class IconListViewAdapter extends ArrayAdapter<Local> {

		private ArrayList<Local> items;
		
		public IconListViewAdapter(Context context, int textViewResourceId, ArrayList<Local> items) {
	        super(context, textViewResourceId, items);
	        this.items = items;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
	        View v = convertView;
	        if (v == null) {
	            LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(R.layout.iconrow, null);     
	        }
	        Local o = items.get(position);
	        if (o != null) {
	        		TextView tt = (TextView) v.findViewById(R.id.row_toptext);
	        		ImageView im = (ImageView) v.findViewById(R.id.icon);
					if(im!=null)
					{
						im.setImageDrawable(o.getImg());
						im.setAdjustViewBounds(true);
						if(AplicacionActivity.Height<330 && AplicacionActivity.width<250)
						{
							im.setMaxHeight(25);
							im.setMaxWidth(25);
						}
					}
					if(tt != null)
					{
						  tt.setText(o.getLocalName());   
					}
	        }
	        return v;
		}
	}

	private void inicializarLocales()
	{
		try 
		{
			this.m_locals = new ArrayList<Local>();
			int array_size;
			Util nu=new Util(getApplicationContext());
			array_size=Archivos.CantidadDeArchivosMultimedia("png");
			
		    int nu_size=Archivos.CantidadDeArchivosMultimedia("3gp");
					
			
			//este arreglo estará destinado al nombre de todos los archivos multimedia, incluyendo fotos y videos
			String[] allarray_temp=new String[array_size+nu_size];
				
			//arreglo que almacena los nombre de los archivos de las imagenes recuperadas
			String[] gallery_name=new String[array_size];
			
			//arreglo que almacena los nombres de los videos recuperados
			String[] video_name=new String[nu_size];
		
			String[] gallery=Archivos.BuscarNombreArchivos("png","Multimedia/");
			String[] videos=Archivos.BuscarNombreArchivos("3gp","Multimedia/");
			String[] all_array;
					
			//si ambos arreglos no vienen en null (lo que significa que si encontró se realiza el segment siguiente
			if(videos!=null && gallery!=null)
				{
					all_array=nu.joinArray(gallery, videos);
				}
				else if(gallery==null)
				{
					all_array=videos;
				}
				else if (videos==null)
				{
					all_array=gallery;
				}
				else
				{
					Toast.makeText(getApplicationContext(), "No se encontraron fotos ni videos", Toast.LENGTH_SHORT).show();
					return;
				}
			
			
			        //el bitmapfactory sirve para decodificar archivos
					BitmapFactory.Options o = new BitmapFactory.Options();					
					o.inSampleSize = 5;
					
					if (all_array.length !=0 && !all_array.equals(""))
					{		
									
						for(int i=0; i<all_array.length; i++)
						{
							if(all_array[i].substring(all_array[i].length()-4, all_array[i].length()).equals(".png"))
							{	
								try
								{												
									img_foto=BitmapFactory.decodeFile(PATH_APPDIRs+PATH_APPDIR_multimedia+all_array[i], o);
									img_selector=new BitmapDrawable(img_foto);
								}
								catch(Exception e)
								{
									
								}		
							}
							else
							{
								
								img_selector=img_video;
							}
							Local o5 = new Local();
							o5.setLocalName(all_array[i]);
							
							o5.setImg(img_selector);
							this.m_locals.add(o5);
							
							
						}
						
						
						
					}	
			} 
			catch (Exception e) 
			{
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.nohayregistros), Toast.LENGTH_SHORT).show();
			return;
		   }
			
			
		    if (m_locals != null && m_locals.size() > 0){
			for (int i=0;i<m_locals.size();i++)
			        m_adapter.add(m_locals.get(i));
			}
			m_adapter.notifyDataSetChanged();
	}
	
	protected void onResume() {
		super.onResume();
		m_adapter.clear();
		inicializarLocales();
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	protected void onRestart() {
		super.onRestart();
	}
}
