package aero.panasonic.inflight.services.mediaplayer;

abstract class BaseAsset
{
	private String name;

	/**
	 * @return the name of the asset
	 */
	public String getName() 
	{
		/* Simply return the value in attribute name*/
		return name;
		
	}

	/**
	 * @param aName the name of the asset
	 */
	public void setName(String aName) 
	{
		/* Simply set the value in attribute name*/
		name = aName;
	}
}
