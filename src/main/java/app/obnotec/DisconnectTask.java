/*
 * Runnable that calls disconnect(false) on the GamesHelper it was built with.
 */
package app.obnotec;

class DisconnectTask implements Runnable {
	final GamesHelper clientHelper;
	
	DisconnectTask(GamesHelper clientHelper) {
		this.clientHelper = clientHelper;		
	}
	
	@Override
	public void run() {
		clientHelper.disconnect(false);		
	}
}
