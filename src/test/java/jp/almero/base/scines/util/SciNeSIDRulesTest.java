/*
 * Checks how SciNeSID parses and normalises IDs: short and long instance IDs, namespace prefixes
 * and file suffixes, URI building with and without a domain, conversion to the formal ID, and the
 * data type of each ID form. Each test builds its own SciNeSID values and shares no state with the
 * others.
 */
package jp.almero.base.scines.util;

import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.CoreMatchers.nullValue;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.fail;

import jp.almero.base.scines.DataType;
import jp.almero.base.scines.util.SciNeSID.IdType;

import org.junit.Test;

/**
 * The {@link SciNeSID} rules that {@link SciNeSIDTest} leaves out
 *
 */
public class SciNeSIDRulesTest {
    /**
     * The long form of cria197s11ria197s1i: project number padded to five digits, class number to
     * six and instance number to twelve, with class and instance parts joined by a hyphen.
     */
    private static final String LONG_INSTANCE = "CRIA00197S000011-RIA00197S000000000001";

    @Test
    public void testInstanceIdLongAndShort() throws Exception {
        // Both forms must give the same long ID, short ID and parts; only isShortId tells them
        // apart.
        for (String id : new String[]{"cria197s11ria197s1i", LONG_INSTANCE}) {
            SciNeSID sid = new SciNeSID(id);
            assertThat(sid.getIdType(), is(IdType.INSTANCE));
            assertThat(sid.getId(), is(LONG_INSTANCE));
            assertThat(sid.getShortId(), is("cria197s11ria197s1i"));
            assertThat(sid.getClassOrPropertyId(), is("CRIA00197S000011"));
            assertThat(sid.getProjectId(), is("RIA00197"));
            assertThat(sid.isShortId(), is(!id.equals(LONG_INSTANCE)));
        }
        // an instance number beyond the int range still fits the twelve digits
        assertThat(new SciNeSID("cria197s11ria197s3000000000i").getId(), is("CRIA00197S000011-RIA00197S003000000000"));
    }

    @Test
    public void testNamespacedAndFileId() throws Exception {
        // A namespace prefix before the colon is dropped, whether the rest is in long or short
        // form.
        assertThat(new SciNeSID("wfd:CRIB00139U000001").getId(), is("CRIB00139U000001"));
        assertThat(new SciNeSID("wfd:crib139u1i").getId(), is("CRIB00139U000001"));
        // The ^files^ suffix is kept unchanged while the ID in front of it is expanded.
        assertThat(new SciNeSID("crib23s4i^files^base.JPG").getId(), is("CRIB00023S000004^files^base.JPG"));
    }

    @Test
    public void testURIs() throws Exception {
        SciNeSID plain = new SciNeSID("crib139u1i");
        SciNeSID url = new SciNeSID("http://b.example:8080/item/CRIB00139U000001");
        try {
            // An ID with no domain of its own, and no domain passed in, makes getURI throw.
            plain.getURI();
            fail("a plain ID has no domain");
        } catch (Exception expected) {
        }
        // The given domain applies only to a plain ID; an ID parsed from a URL keeps its own host,
        // and its port 8080 is not kept.
        assertThat(plain.getURI("http://a.example"), is("http://a.example/item/crib139u1i"));
        assertThat(url.getURI("http://a.example"), is("http://b.example/item/crib139u1i"));

        try {
            plain.getRDFURI("http://a.example", null);
            fail("a plain ID needs the server domain");
        } catch (Exception expected) {
        }
        // The server domain is used unless the ID's own host differs from the given domain; then
        // the ID's host is used, as the b.example result below shows.
        assertThat(plain.getRDFURI(null, "http://s.example"), is("http://s.example/sw/rdf/crib139u1i"));
        assertThat(url.getRDFURI("http://b.example", "http://s.example"), is("http://s.example/sw/rdf/crib139u1i"));
        assertThat(url.getRDFURI("http://a.example", "http://s.example"), is("http://b.example/sw/rdf/crib139u1i"));

        // The canonical ID is the short form unless the ID's host differs from the given domain,
        // in which case it is the full item URI.
        assertThat(url.getCanonicalID(null), is("crib139u1i"));
        assertThat(url.getCanonicalID("http://b.example"), is("crib139u1i"));
        assertThat(url.getCanonicalID("http://a.example"), is("http://b.example/item/crib139u1i"));
        assertThat(plain.getCanonicalID("http://a.example"), is("crib139u1i"));
    }

    @Test
    public void testConvertToFormalID() throws Exception {
        assertThat(SciNeSID.convertToFormalID("cria197s11ria197s1i"), is(LONG_INSTANCE));
        assertThat(SciNeSID.convertToFormalID("rib158i"), is("RIB00158"));
        assertThat(SciNeSID.convertToFormalID("CRIB00139U000001"), is("CRIB00139U000001"));
    }

    @Test
    public void testGetDataTypeOfEachType() throws Exception {
        assertThat(SciNeSID.getDataType("rib158i"), is(DataType.Project));
        assertThat(SciNeSID.getDataType("CRIB00139U000001"), is(DataType.Class));
        assertThat(SciNeSID.getDataType("prib23s58i"), is(DataType.Property));
        assertThat(SciNeSID.getDataType("cria110s1ria110s188i"), is(DataType.Instance));
        assertThat(SciNeSID.getDataType("prib23s58ria23s1i"), is(DataType.Statement));
        // Unrecognised text and all-null arguments both give OTHERS, with null for the ID and the
        // short ID.
        for (SciNeSID other : new SciNeSID[]{new SciNeSID("abc"), new SciNeSID(null, null, null)}) {
            assertThat(other.getIdType(), is(IdType.OTHERS));
            assertThat(other.getId(), is(nullValue()));
            assertThat(other.getShortId(), is(nullValue()));
        }
    }
}
