package jp.almero.base.scines.JSON.test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.almero.base.scines.JSON.JSONClient;

import net.sf.json.JSONObject;

/**
 * This test generates DNA sequence form a amino acid sequence.
 * For the test purpose, it uses the protein sequences of two genes.
 * 
 *
 */
public class ProteinSequenceTest {

	/**
	 * Main method.
	 * 
	 * This runs as follows.
	 * 1) extract the first gene and its product protein sequence, which is shown in the 'protein' command.
	 * 2) extract the second gene and its product protein sequence
	 * 3) create a reverse translation table from protein sequence to DNA using one codon per amino acid
	 * 4) reverse translate the two protein sequences into two DNA sequences
	 * 5) combine the two DNA sequences into one DNA sequence
	 * 
	 * @param args
	 * @throws Exception
	 */
    public static void main(String[] args) throws Exception {

		//*********************************************************************
		// 3) create a reverse translation table from protein sequence to DNA using one codon per amino acid
		//*********************************************************************
		HashMap<String, String> map = createCodonTable();
		
    	JSONClient client = new JSONClient("http://semantic-json.org");
    	
		// 1) extract the first gene and its product protein sequence, which is shown in the 'protein' command.
		// invoke gene name using 'name' 
		JSONObject jObject = client.invoke("name", "en", "cria138s14ria138s2i", null);
		System.out.println("PHIFamily: " + jObject.get("name"));
		
		// invoke protein sequence array using 'statements'
		jObject = client.invoke("statements", null, "cria138s14ria138s2i", null);
		JSONObject[] statements = client.getJSONObjectList(jObject);
		String proteinPageURI = null;
		for(JSONObject statement : statements) {
			// This test reads the "URI" key, while the other tests read "ID".
			String propertyURI = statement.getJSONObject("property").getString("URI");
			jObject = client.invoke("name", "en", propertyURI, null);
			// Stops at the first statement named "hasProtein". With none, proteinPageURI stays
			// null and the next requests end their path in "null".
			if("hasProtein".equals(jObject.getString("name"))) {
				proteinPageURI = statement.getJSONObject("object").getString("URI");
				break;
			}
		}		
		jObject = client.invoke("name", "en", proteinPageURI, null);
		String name = jObject.getString("name");
		// invoke protein sequence using 'protein'
		jObject = client.invoke("protein", null, proteinPageURI, null);
		String proteinSeq1 = jObject.getString("sequence");
		System.out.println("Protein sequence of " + name + " : " + proteinSeq1);

		// 2) extract the second gene and its product protein sequence
		// invoke gene name using 'name' 
		jObject = client.invoke("name", "en", "cria138s14ria138s1i", null);
		System.out.println("PHIFamily: " + jObject.get("name"));
		
		// invoke protein sequence array using 'statements'
		jObject = client.invoke("statements", null, "cria138s14ria138s1i", null);
		statements = client.getJSONObjectList(jObject);
		// Reset, so the first gene's protein page cannot carry over if the second gene has none.
		proteinPageURI = null;
		for(JSONObject statement : statements) {
			String propertyURI = statement.getJSONObject("property").getString("URI");
			jObject = client.invoke("name", "en", propertyURI, null);
			if("hasProtein".equals(jObject.getString("name"))) {
				proteinPageURI = statement.getJSONObject("object").getString("URI");
				break;
			}
		}		
		jObject = client.invoke("name", "en", proteinPageURI, null);
		name = jObject.getString("name");
		// invoke protein sequence using 'protein'
		jObject = client.invoke("protein", null, proteinPageURI, null);
		String proteinSeq2 = jObject.getString("sequence");
		System.out.println("Protein sequence of " + name + " : " + proteinSeq2);
		
		//*********************************************************************
		// 4) reverse translate the two protein sequences into two DNA sequences
		//*********************************************************************
		String seq1 = reverseTranslation(proteinSeq1, map);		
		String seq2 = reverseTranslation(proteinSeq2, map);
		
		//*********************************************************************
		// 5) combine the two DNA sequences into one DNA sequence
		//*********************************************************************
		List<String> seqList = new ArrayList<String>();
		seqList.add(seq1);
		seqList.add(seq2);
		// Concatenated in order, the first gene's DNA followed by the second's.
		String combinedSequence = combine(seqList);
		System.out.println("Combined Sequence: " + combinedSequence);

    }

    /**
     * This method creates reverse translation table from protein sequence to DNA,
     * mapping each amino acid letter to one codon.
     * @return
     */
    public static HashMap<String, String> createCodonTable() {
    	// Twenty distinct upper-case letters map to one codon each. There is no entry for stop
    	// symbols or lower case.
    	HashMap<String, String> map = new HashMap<String, String>();
    	map.put("M", "atg");
    	map.put("F", "ttt");
    	map.put("L", "tta");
    	map.put("I", "att");
    	
    	map.put("V", "gtt");
    	map.put("S", "tct");
    	map.put("P", "cct");
    	map.put("T", "act");

    	map.put("A", "gct");
    	map.put("Y", "tat");
    	map.put("H", "cat");
    	map.put("Q", "caa");

    	map.put("N", "aat");
    	map.put("K", "aaa");
    	map.put("D", "gat");
    	map.put("E", "gaa");
    	
    	map.put("C", "tgt");
    	map.put("W", "tgg");
    	// A second put for S replaces the first, so S reverse-translates to "agt".
    	map.put("S", "agt");
    	map.put("R", "cgt");
    	
    	map.put("G", "ggt");
    	
    	return map;
    }
    
    /**
     * Output is three letters per residue, so "MF" gives "atgttt". A letter with no entry gives
     * null, which is appended as "null", so "MX" gives "atgnull".
     */
    public static String reverseTranslation(String sequence, HashMap<String, String> map)  throws Exception {
    	StringBuffer sb = new StringBuffer();
    	for(int k = 0; k < sequence.length(); k++) {
    		char ch = sequence.charAt(k);
    		sb.append(map.get(String.valueOf(ch)));
    	}
    	return sb.toString();
    }
    
    /**
     * Joins the list in order with no separator. A null list gives null, an empty list gives "",
     * and a null element is appended as "null".
     */
    public static String combine(List<String> seqList) {
    	if(seqList == null) {
    		return null;
    	}
    	
    	StringBuffer sb = new StringBuffer();
    	for(int i=0; i < seqList.size(); i++) {
    		sb.append(seqList.get(i));
    	}
    	return sb.toString();
    }

}
