// Stand-in for the Basic4Android runtime class anywheresoftware.b4a.objects.SpinnerWrapper, written for this project.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

/** A Spinner of strings. Its itemclick event comes only from a pick that differs from the index the code set. */
public class SpinnerWrapper extends ViewWrapper<Spinner> {
	private int known = -1;

	@SuppressWarnings("unchecked")
	private ArrayAdapter<String> adapter() {
		Spinner s = getObject();
		if (!(s.getAdapter() instanceof ArrayAdapter)) {
			ArrayAdapter<String> a = new ArrayAdapter<String>(s.getContext(), android.R.layout.simple_spinner_item, new ArrayList<String>());
			a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			s.setAdapter(a);
		}
		return (ArrayAdapter<String>) s.getAdapter();
	}

	@Override
	void events(final BA ba, final String name) {
		getObject().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position != known) {
					known = position;
					ba.raiseEvent(SpinnerWrapper.this, name + "_itemclick", position, GetItem(position));
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void Add(String item) {
		ArrayAdapter<String> a = adapter();
		a.add(item);
		if (a.getCount() == 1)
			setSelectedIndex(0);
	}

	public void Clear() {
		adapter().clear();
		setSelectedIndex(-1);
	}

	public String GetItem(int index) {
		return adapter().getItem(index);
	}

	public int getSelectedIndex() {
		return getObject().getSelectedItemPosition();
	}

	public void setSelectedIndex(int index) {
		known = index;
		getObject().setSelection(index);
	}

	public String getSelectedItem() {
		int i = getSelectedIndex();
		return i < 0 ? "" : GetItem(i);
	}

	public void setPrompt(String prompt) {
		getObject().setPrompt(prompt);
	}
}
