/*
 * Carries one spare part's name, dealer price and VAT, set together by the constructor and each
 * changeable through a setter, with all three fields marked for Gson's Expose-only serialisation.
 */
package com.albenia.carbuddy.Modules.ServiceAndMaintenance.Model;

import com.google.gson.annotations.Expose;

public class SparePartDetail
{

	@Expose
	private String sparePartName;
	@Expose
	private int dealerPrice;
	@Expose
	private String vat;


	public SparePartDetail(String sparePartName, int dealerPrice, String vat)
	{
		this.sparePartName = sparePartName;
		this.dealerPrice = dealerPrice;
		this.vat = vat;
	}

	public String getSparePartName()
	{
		return sparePartName;
	}

	public void setSparePartName(String sparePartName)
	{
		this.sparePartName = sparePartName;
	}

	public int getDealerPrice()
	{
		return dealerPrice;
	}

	public void setDealerPrice(int dealerPrice)
	{
		this.dealerPrice = dealerPrice;
	}

	public String getVat()
	{
		return vat;
	}

	public void setVat(String vat)
	{
		this.vat = vat;
	}

}
