/*
 * Fires toolkit events from the test thread and records in one list what each listener heard and
 * whether it ran on the UI thread. Commands, selections, toggles and refreshes arrive on the UI
 * thread, a message arrives before its dispatch call returns, and numbered rows paint their
 * position plus one with translated text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import org.junit.BeforeClass;
import org.junit.Test;

import com.jallaria.mobile.jfog.Phone;

public class ToolkitTest {
	/**
	 * JUnit makes a new instance for each test, so this list starts empty in each.
	 */
	private final Vector<String> got = new Vector<String>();

	@BeforeClass
	public static void phone() throws Exception {
		Phone.app();
	}

	private String onUiThread() {
		return UiDispatcher.getInstance().isUiThread() ? " on the UI thread" : " elsewhere";
	}

	@Test
	public void commandsSelectionsTogglesAndRefreshesFromAnotherThreadArriveOnTheUiThread() throws Exception {
		EventDispatcher commands = new EventDispatcher();
		commands.addListener((CommandListener2) event -> got.add(event.getCommand() + onUiThread()));
		// both commands wait in the queue while the UI thread is busy
		CountDownLatch busy = new CountDownLatch(1);
		// UiDispatcher runs its tasks one at a time in order, so this blocking task holds back
		// both commands until the latch opens, and Go is still heard before Stop.
		UiDispatcher.getInstance().invokeLater(() -> {
			try {
				busy.await();
			} catch (InterruptedException e) {
			}
		});
		commands.fireCommand(new CommandEvent(this, new Command("Go", null)));
		commands.fireCommand(new CommandEvent(this, new Command("Stop", null)));
		busy.countDown();
		Phone.waitFor(() -> got.size() == 2);

		EventDispatcher selections = new EventDispatcher();
		selections.addListener((SelectionListener) item -> got.add("selected" + onUiThread()));
		selections.addListener((SelectionListener) item -> got.add("selected too"));
		selections.fireEvent(new Label("pick me"));
		Phone.waitFor(() -> got.size() == 4);
		Label toggle = new Label("toggle me") {
			public boolean isToggleable() {
				return true;
			}

			public void toggle() {
				got.add("toggled" + onUiThread());
			}
		};
		// The expected list gains only a toggled entry here and no selected one, so a toggleable
		// item is toggled instead of being reported as selected.
		toggle.setFocusable(false);
		selections.fireEvent(toggle);
		// once, though two listeners hear it
		Phone.waitFor(() -> got.size() == 5);

		EventDispatcher refreshes = new EventDispatcher();
		refreshes.addListener((RefreshListener) () -> got.add("refreshed" + onUiThread()));
		refreshes.fireRefresh(240, 320);
		Phone.waitFor(() -> got.size() == 6);
		assertEquals("[Go on the UI thread, Stop on the UI thread, selected on the UI thread, selected too, "
				+ "toggled on the UI thread, refreshed on the UI thread]", got.toString());
	}

	@Test
	public void aMessageFromAnotherThreadIsDeliveredBeforeDispatchReturns() {
		EventDispatcher messages = new EventDispatcher();
		messages.addListener((MessageListener) (message, data) -> got.add(message + onUiThread()));
		// Nothing is awaited before the check, so the listener must have run on the UI thread and
		// finished before this call returns.
		messages.dispatchMessage("hello", new MessageData());
		assertEquals("[hello on the UI thread]", got.toString());
	}

	@Test
	public void numberedRowsShowTheirNumberAndTheTextTranslatedWhenTheTableHasIt() {
		NumberedItem row = new NumberedItem();
		Command back = new Command("Back", null);
		// The row number is the index plus one: index 0 paints as 1 and index 4 as 5.
		row.setItem(back, 0, false);
		assertEquals("1. Back\n", Phone.painted(g -> row.paint(g, 0, 0, 200)));
		Hashtable<String, String> german = new Hashtable<String, String>();
		german.put("Back", "Zurück");
		LanguageManager.getInstance().strings = german;
		try {
			row.setItem(back, 4, true);
			assertEquals("5. Zurück\n", Phone.painted(g -> row.paint(g, 0, 0, 200)));
			// Exit has no entry in the table, so its own text is painted.
			row.setItem(new Command("Exit", null), 1, false);
			assertEquals("2. Exit\n", Phone.painted(g -> row.paint(g, 0, 0, 200)));
		} finally {
			// All tests share LanguageManager, so the table is reset even if an assertion fails.
			LanguageManager.getInstance().strings = null;
		}
	}
}
