/*
 * Tests for SciNeSID that check how long and short IDs, URLs and invalid input are parsed into
 * project, class and instance parts and an ID type. The round trips go through createFormalId,
 * which zero-pads each number, and createShortId, which strips those zeros and appends "i".
 */
package jp.almero.base.scines.util;

import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;

import jp.almero.base.scines.DataType;
import jp.almero.base.scines.util.SciNeSID.IdType;

import org.junit.Test;

/**
 * {@link SciNeSID} のテスト
 *
 */
public class SciNeSIDTest {
    /**
     * A long class ID matches the class pattern, so its project part is cut out after the leading
     * C.
     */
    @Test
    public void testSciNeSID() throws Exception {
        SciNeSID swfId = new SciNeSID("CRIB00139U000001");
        assertNull(swfId.getInstanceId());
        assertNotNull(swfId.getProjectId());
        assertNotNull(swfId.getClassOrPropertyId());

        assertThat(swfId.getId(), is("CRIB00139U000001"));
        // Leading zeros are dropped from each number and "i" is appended: CRIB00139 becomes
        // crib139 and U000001 becomes u1, giving crib139u1i.
        assertThat(swfId.getShortId(), is("crib139u1i"));
        assertThat(swfId.getProjectId(), is("RIB00139"));
    }


    @Test
    public void testSciNeSIDShortId_Class() throws Exception {
        // The trailing "i" is removed, 139 is padded to 00139 and 1 to 000001, then the text is
        // upper-cased.
        SciNeSID swfId = new SciNeSID("crib139u1i");
        assertNull(swfId.getInstanceId());
        assertNotNull(swfId.getProjectId());
        assertNotNull(swfId.getClassOrPropertyId());

        assertThat(swfId.getId(), is("CRIB00139U000001"));
        assertThat(swfId.getShortId(), is("crib139u1i"));
        assertThat(swfId.getProjectId(), is("RIB00139"));
        assertThat(swfId.getIdType(), is(IdType.CLASS));
    }

    @Test
    public void testSciNeSIDShortId_Project() throws Exception {
        SciNeSID swfId = new SciNeSID("rib139i");
        assertNull(swfId.getInstanceId());
        assertNotNull(swfId.getProjectId());
        assertNull(swfId.getClassOrPropertyId());

        assertThat(swfId.getId(), is("RIB00139"));
        assertThat(swfId.getShortId(), is("rib139i"));
        assertThat(swfId.getProjectId(), is("RIB00139"));
        assertThat(swfId.getIdType(), is(IdType.PROJECT));
    }

    @Test
    public void testGetDataType() throws Exception {
        String id = "crib139u1i";
        assertThat(SciNeSID.getDataType(id), is(DataType.Class));
    }


    /**
     * An empty ID matches no pattern, so the type is OTHERS and getDataType throws.
     */
    @Test(expected=Exception.class)
    public void testGetDataType_empty() throws Exception {
        String id = "";
        SciNeSID.getDataType(id);
    }

    
    /**
     * Here the constructor itself throws, before any type check.
     */
    @Test(expected=Exception.class)
    public void testGetDataType_null() throws Exception {
        String id = null;
        SciNeSID.getDataType(id);
    }

    
    @Test(expected=Exception.class)
    public void testGetDataType_aaa() throws Exception {
        String id = "aaa";
        SciNeSID.getDataType(id);
    }
    
    @Test
    public void testWikiUri() throws Exception {
        // The trailing slash leaves an empty last path segment, so no ID parts are set.
        String id = "https://database.example/sw/wiki/ja/rib158i/"; //WikiURI
        SciNeSID sid = new SciNeSID(id);
        assertThat(sid.getIdType(), is(IdType.OTHERS));
    }


    @Test
    public void testFileUri() throws Exception {
        // The text after "~" is split off into the file suffix, leaving crib23s4i to be parsed as
        // a class ID.
        String fileURI = "http://database.example/item/crib23s4i~files~base.JPG";
        SciNeSID sid = new SciNeSID(fileURI);
        assertThat(sid.getIdType(), is(IdType.CLASS));
    }

    @Test
    public void testShortIDToLong() throws Exception {
        String shortID = "crib23s4i";
        SciNeSID sid = new SciNeSID(shortID);
        assertThat(sid.getIdType(), is(IdType.CLASS));
        assertThat(sid.getId(), is("CRIB00023S000004"));
    }
}
