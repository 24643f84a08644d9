package hk.teldato.cutrees.model;

public class Constants {
	// static xml path
	public final static String defaultXmlPath = "static/TreeRecords.xml";
	
	// dynamic xml path
	public final static String xmlUrl = "http://records.example/FlashMap/TreeRecords.xml";

	// Check Updater interval
	public final static long CheckUpdateInterval = 60 * 60 * 1000;	// 1 hour
	public final static long CheckUpdateIntervalLater = 24 * 60 * 60 * 1000;	// 24 hour
}
