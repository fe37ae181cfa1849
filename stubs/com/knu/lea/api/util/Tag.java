// Stand-in for the result types of the Korean morphological analyzer that callers run; no registry serves it.
// It holds only the members this library reads; callers fill it from their own analyzer, tests fill it by hand.
package com.knu.lea.api.util;

import java.util.ArrayList;
import java.util.List;

public class Tag {

	public static class Sentence {
		public String text;
		public List<Morph> morp = new ArrayList<>();
	}

	public static class Morph {
		public String lemma;
		public String type;
	}
}
