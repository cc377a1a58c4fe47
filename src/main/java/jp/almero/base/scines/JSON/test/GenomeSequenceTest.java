package jp.almero.base.scines.JSON.test;

import jp.almero.base.scines.JSON.JSONClient;

import net.sf.json.JSONObject;

/**
 * This test class explain how to extract DNA sequence of a gene, starting from the gene URI.
 * 1) get the genome sequence property for the gene
 * 2) get the start/end positions
 * 3) get the strand
 * 4) get the DNA sequence of the URI with the above attributes
 * 
 *
 */
public class GenomeSequenceTest {

	public static void main(String[] args) throws Exception {
		JSONClient client = new JSONClient("http://semantic-json.org");
		
		JSONObject jObject = client.invoke("statements", null, "cria197s11ria197s1i", null);
		JSONObject[] statements = client.getJSONObjectList(jObject);
		
		// If a property below is never found, its value stays null and the dna request sends
		// "start=null" and so on.
		String start = null;
		String end = null;
		String strand = null;
		String genomeSequenceURI = null;
		
		// 1) - 3) collect the genome sequence, start/end positions and strand
		for(JSONObject statement : statements) {
			
			// Properties are matched by English name, which costs one name request per statement.
			// A property that repeats keeps the last value.
			String propertyURI = statement.getJSONObject("property").getString("ID");
			String propertyName = client.invoke("name", "en", propertyURI, null).getString("name");
			if("start".equals(propertyName)) {
				start = statement.getJSONObject("object").getString("value");
			}
			if("end".equals(propertyName)) {
				end = statement.getJSONObject("object").getString("value");
			}
			if("strand".equals(propertyName)) {
				String strandURI = statement.getJSONObject("object").getString("ID");
				// The strand is sent by its English name, not by its ID.
				strand = client.invoke("name", "en", strandURI, null).getString("name");
			}
			if("genomeSequence".equals(propertyName)) {
				genomeSequenceURI = statement.getJSONObject("object").getString("ID");
			}
		}
		
		// 4) get the DNA sequence of the URI with the above attributes	
		String sequence = client.invoke("dna", null, genomeSequenceURI, new String[]{"start=" + start, "end=" + end, "strand=" + strand}).getString("sequence");
		
		System.out.println("DNA sequence: " + sequence);
	}
}
