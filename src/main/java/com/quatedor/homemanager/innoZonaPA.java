package com.quatedor.homemanager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import javax.xml.xpath.XPathConstants;

/**
 * Pages of vpZonas: one innoZonaLL for each Zona of the configuration file, Zona 1 first.
 */
public class innoZonaPA extends PagerAdapter {

	private Context mycontext;
	private int inNroZonas;

	public innoZonaPA(Context context) {
		mycontext = context;
		XPathReader leerX = new XPathReader();
		inNroZonas = ((Double) leerX.read("count(/SmartDomoConfig/Zona)", XPathConstants.NUMBER)).intValue();
	}

	@Override
	public int getCount() {
		return inNroZonas;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		innoZonaLL zona = new innoZonaLL(mycontext, position + 1);
		container.addView(zona);
		return zona;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
