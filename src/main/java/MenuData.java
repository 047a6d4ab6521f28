import java.util.ArrayList;
import java.util.LinkedList;
import com.quadetro.digitoll.model.RegistryEntry;

class MenuData {

    private static final String[] strings;

    // Decodes two encoded blocks of length-prefixed chunks, each with its own key.
    static {
        String[] stringTable = new String[489];
        int stringIndex = 0;
        int xorKey = 82;
        String encoded = "";
        int encodedLen = encoded.length();
        int chunkLen = 7;
        int offset = -1;
        boolean secondBlock = false;

        if (encodedLen != 0)
        while (true) {
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLen);
            String decoded = decodeString(xorKey, toXorChars(chunk));
            stringTable[stringIndex++] = decoded;
            offset += chunkLen;
            if (offset < encodedLen) {
                chunkLen = (int) encoded.charAt(offset);
            } else if (!secondBlock) {
                secondBlock = true;
                xorKey = 96;
                offset = -1;
                encoded = "";
                encodedLen = encoded.length();
                chunkLen = 12;
            } else {
                break;
            }
        }
        strings = stringTable;
    }

    public static void populateSessionItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[421], strings[444], false));
        list.add(new StringDecoder(strings[76], strings[231], true, false));
        list.add(new StringDecoder(strings[24], strings[231], false));
        list.add(new StringDecoder(strings[288], strings[368], false));
        list.add(new StringDecoder(strings[268], strings[444], true));
        list.add(new StringDecoder(strings[410], strings[444], true));
        list.add(new StringDecoder(strings[26], strings[444], true));
        list.add(new StringDecoder(strings[259], strings[281], true));
        list.add(new StringDecoder(strings[219], strings[281], true));
        list.add(new StringDecoder(strings[448], strings[444], true));
        list.add(new StringDecoder(strings[181], strings[281], true));
        list.add(new StringDecoder(strings[300], strings[281], true));
        list.add(new StringDecoder(strings[310], strings[444], true));
    }

    public static void populateReportItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[461], strings[231], true, false));
        list.add(new StringDecoder(strings[362], strings[231], false));
        list.add(new StringDecoder(strings[415], strings[241], true));
        list.add(new StringDecoder(strings[310], strings[281], true));
    }

    public static void populateExportItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[130], strings[231], false));
        list.add(new StringDecoder(strings[333], strings[281], false));
        list.add(new StringDecoder(strings[106], strings[444], true));
        String[] sep = {strings[130], strings[333]};
        list.add(new StringDecoder(strings[22], sep, 1));
    }

    public static void populateLoginItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[143], strings[231], true, false));
        list.add(new StringDecoder(strings[308], strings[281], false));
        list.add(new StringDecoder(strings[310], strings[444], true));
    }

    public static void populateUserItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[94], strings[487], false));
        list.add(new StringDecoder(strings[108], strings[231], true, false));
        list.add(new StringDecoder(strings[164], strings[392], false));
    }

    public static void populateSearchItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[188], strings[281], true));
        list.add(new StringDecoder(strings[95], strings[305], false));
    }

    public static void populateBillingItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[146], strings[339], false));
        list.add(new StringDecoder(strings[383], strings[419], false));
        list.add(new StringDecoder(strings[75], strings[231], true));
        list.add(new StringDecoder(strings[218], strings[231], true));
        list.add(new StringDecoder(strings[391], strings[231], true));
        list.add(new StringDecoder(strings[96], strings[356], true));
    }

    public static void populateBackupItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[198], strings[435], false));
        list.add(new StringDecoder(strings[216], strings[281], false));
        list.add(new StringDecoder(strings[184], strings[169], false));
        String[] sep = {strings[473]};
        list.add(new StringDecoder(strings[157], sep, 1));
    }

    public static void populateAlertItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[295], strings[368], true, false));
        list.add(new StringDecoder(strings[90], strings[149], false));
        list.add(new StringDecoder(strings[273], strings[281], true));
        list.add(new StringDecoder(strings[384], strings[281], true));
    }

    public static void populateNetworkItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[161], strings[231], true, false));
        list.add(new StringDecoder(strings[31], strings[297], false));
        list.add(new StringDecoder(strings[36], strings[72], false));
        list.add(new StringDecoder(strings[117], strings[285], false));
        list.add(new StringDecoder(strings[260], strings[285], false));
        list.add(new StringDecoder(strings[162], strings[285], false));
        list.add(new StringDecoder(strings[59], strings[285], false));
        list.add(new StringDecoder(strings[42], strings[285], false));
        list.add(new StringDecoder(strings[301], strings[72], false));
        list.add(new StringDecoder(strings[481], strings[285], false));
        list.add(new StringDecoder(strings[44], strings[285], false));
        list.add(new StringDecoder(strings[66], strings[285], false));
        list.add(new StringDecoder(strings[14], strings[285], false));
        list.add(new StringDecoder(strings[182], strings[285], false));
        list.add(new StringDecoder(strings[359], strings[435], false));
        list.add(new StringDecoder(strings[446], strings[231], false));
        list.add(new StringDecoder(strings[319], strings[231], false));
        list.add(new StringDecoder(strings[460], strings[231], false));
        list.add(new StringDecoder(strings[289], strings[178], true));
        list.add(new StringDecoder(strings[372], strings[231], false));
    }

    public static void populateDeviceItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[130], strings[231], false));
        list.add(new StringDecoder(strings[484], strings[169], false));
        list.add(new StringDecoder(strings[426], strings[169], false));
        list.add(new StringDecoder(strings[202], strings[152], false));
        list.add(new StringDecoder(strings[407], strings[171], false));
        list.add(new StringDecoder(strings[190], strings[231], false));
        list.add(new StringDecoder(strings[224], strings[115], false));
        list.add(new StringDecoder(strings[248], strings[115], false));
        list.add(new StringDecoder(strings[20], strings[115], false));
        list.add(new StringDecoder(strings[97], strings[115], false));
        list.add(new StringDecoder(strings[62], strings[115], false));
        list.add(new StringDecoder(strings[304], strings[115], false));
        list.add(new StringDecoder(strings[153], strings[115], false));
        list.add(new StringDecoder(strings[390], strings[115], false));
        list.add(new StringDecoder(strings[165], strings[115], false));
        list.add(new StringDecoder(strings[287], strings[115], false));
        list.add(new StringDecoder(strings[262], strings[115], false));
        list.add(new StringDecoder(strings[118], strings[115], false));
        list.add(new StringDecoder(strings[420], strings[115], false));
        list.add(new StringDecoder(strings[409], strings[115], false));
        list.add(new StringDecoder(strings[350], strings[115], false));
        list.add(new StringDecoder(strings[32], strings[115], false));
    }

    public static void populateTaskItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[65], strings[231], true, false));
        list.add(new StringDecoder(strings[365], strings[389], false));
        list.add(new StringDecoder(strings[93], strings[281], true));
        list.add(new StringDecoder(strings[310], strings[281], true));
    }

    public static void populateStatusItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[130], strings[231], false));
        list.add(new StringDecoder(strings[76], strings[231], false));
        list.add(new StringDecoder(strings[372], strings[231], false));
        list.add(new StringDecoder(strings[113], strings[231], false));
        list.add(new StringDecoder(strings[344], strings[285], false));
        list.add(new StringDecoder(strings[140], strings[281], false));
        list.add(new StringDecoder(strings[264], strings[81], false));
        list.add(new StringDecoder(strings[462], strings[231], false));
    }

    public static void populateHelpItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[342], strings[231], false));
        list.add(new StringDecoder(strings[186], strings[281], true));
    }

    public static void populateProfileItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[282], strings[231], false));
        list.add(new StringDecoder(strings[236], strings[281], true));
        list.add(new StringDecoder(strings[378], strings[369], false));
        String[] sep = {strings[243]};
        list.add(new StringDecoder(strings[129], sep, 1));
    }

    public static void populateDashboardItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[177], strings[231], true, false));
        list.add(new StringDecoder(strings[183], strings[281], false));
        list.add(new StringDecoder(strings[310], strings[444], true));
    }

    public static void populateThemeItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[205], strings[231], true, false));
        list.add(new StringDecoder(strings[125], strings[281], true));
        list.add(new StringDecoder(strings[348], strings[330], true));
    }

    public static void populateLanguageItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[155], strings[231], false));
        list.add(new StringDecoder(strings[99], strings[272], true));
        list.add(new StringDecoder(strings[406], strings[241], true));
    }

    public static void populateSecurityItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[208], strings[231], true, false));
        list.add(new StringDecoder(strings[216], strings[414], false));
    }

    public static void populateMailItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[427], strings[231], false));
        list.add(new StringDecoder(strings[25], strings[488], true));
        list.add(new StringDecoder(strings[228], strings[241], true));
    }

    public static void populateLogItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[427], strings[231], false));
        list.add(new StringDecoder(strings[103], strings[171], false));
        list.add(new StringDecoder(strings[49], strings[241], true));
        list.add(new StringDecoder(strings[303], strings[297], true));
    }

    public static void populatePrinterItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[91], strings[231], false));
        list.add(new StringDecoder(strings[170], strings[444], false));
        list.add(new StringDecoder(strings[453], strings[444], false));
        list.add(new StringDecoder(strings[175], strings[368], false));
    }

    public static void populateScheduleItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[387], strings[231], true, false));
        list.add(new StringDecoder(strings[148], strings[231], false));
        list.add(new StringDecoder(strings[483], strings[466], false));
        list.add(new StringDecoder(strings[258], strings[126], false));
        list.add(new StringDecoder(strings[87], strings[193], false));
        list.add(new StringDecoder(strings[166], strings[71], false));
        list.add(new StringDecoder(strings[77], strings[137], false));
        list.add(new StringDecoder(strings[454], strings[297], true));
        list.add(new StringDecoder(strings[269], strings[322], true));
        list.add(new StringDecoder(strings[211], strings[169], true));
    }

    public static void populateMapItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[299], strings[231], true, false));
        list.add(new StringDecoder(strings[280], strings[281], false));
        list.add(new StringDecoder(strings[3], strings[48], false));
        list.add(new StringDecoder(strings[194], strings[169], false));
        list.add(new StringDecoder(strings[340], strings[169], false));
        list.add(new StringDecoder(strings[307], strings[318], false));
        list.add(new StringDecoder(strings[256], strings[468], true));
        list.add(new StringDecoder(strings[232], strings[278], true));
        list.add(new StringDecoder(strings[382], strings[169], false));
        list.add(new StringDecoder(strings[67], strings[135], true));
    }

    public static void populateFileItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[427], strings[231], true, false));
        list.add(new StringDecoder(strings[55], strings[88], true));
        list.add(new StringDecoder(strings[341], strings[397], true));
        list.add(new StringDecoder(strings[476], strings[84], false));
        list.add(new StringDecoder(strings[375], strings[433], true));
        list.add(new StringDecoder(strings[394], strings[368], true));
        list.add(new StringDecoder(strings[361], strings[368], true));
        list.add(new StringDecoder(strings[41], strings[368], true));
        list.add(new StringDecoder(strings[457], strings[368], true));
        list.add(new StringDecoder(strings[469], strings[297], true));
        list.add(new StringDecoder(strings[13], strings[169], true));
        list.add(new StringDecoder(strings[192], strings[169], true));
        list.add(new StringDecoder(strings[293], strings[71], false));
        list.add(new StringDecoder(strings[467], strings[231], true));
        list.add(new StringDecoder(strings[450], strings[71], true));
        list.add(new StringDecoder(strings[85], strings[368], true));
        list.add(new StringDecoder(strings[418], strings[71], true));
        list.add(new StringDecoder(strings[203], strings[315], true));
    }

    public static void populateChartItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[76], strings[231], false));
        list.add(new StringDecoder(strings[113], strings[231], true, false));
        list.add(new StringDecoder(strings[147], strings[281], true));
        list.add(new StringDecoder(strings[127], strings[368], true));
        list.add(new StringDecoder(strings[372], strings[231], true));
        list.add(new StringDecoder(strings[310], strings[444], true));
        list.add(new StringDecoder(strings[425], strings[368], false));
    }

    public static void populateMessageItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[445], strings[231], true, false));
        list.add(new StringDecoder(strings[98], strings[138], true));
        list.add(new StringDecoder(strings[7], strings[386], true));
    }

    public static void populateFilterItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[191], strings[285], false));
        list.add(new StringDecoder(strings[50], strings[281], true));
    }

    public static void populateExtraItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[76], strings[231], true));
        list.add(new StringDecoder(strings[113], strings[231], true));
        list.add(new StringDecoder(strings[372], strings[231], true));
        list.add(new StringDecoder(strings[349], strings[231], true));
        list.add(new StringDecoder(strings[257], strings[132], true));
        list.add(new StringDecoder(strings[16], strings[315], true));
        list.add(new StringDecoder(strings[142], strings[231], true));
        list.add(new StringDecoder(strings[111], strings[435], true));
        list.add(new StringDecoder(strings[174], strings[435], true));
        list.add(new StringDecoder(strings[451], strings[231], true));
        list.add(new StringDecoder(strings[325], strings[368], true));
        list.add(new StringDecoder(strings[336], strings[368], true));
        list.add(new StringDecoder(strings[251], strings[231], true));
    }

    public static void populateOptionItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[130], strings[231], false));
        list.add(new StringDecoder(strings[325], strings[285], false));
        list.add(new StringDecoder(strings[336], strings[285], false));
        list.add(new StringDecoder(strings[482], strings[285], false));
        list.add(new StringDecoder(strings[242], strings[285], false));
        list.add(new StringDecoder(strings[334], strings[444], true));
        list.add(new StringDecoder(strings[412], strings[444], true));
        list.add(new StringDecoder(strings[264], strings[435], false));
        list.add(new StringDecoder(strings[156], strings[231], true));
        list.add(new StringDecoder(strings[344], strings[285], false));
        list.add(new StringDecoder(strings[76], strings[231], false));
        list.add(new StringDecoder(strings[351], strings[231], false));
        list.add(new StringDecoder(strings[113], strings[231], false));
        list.add(new StringDecoder(strings[372], strings[231], false));
        list.add(new StringDecoder(strings[462], strings[231], true));
        list.add(new StringDecoder(strings[143], strings[231], false));
    }

    public static void populateModeItems(LinkedList list, int mode) {
        list.clear();
        list.add(new StringDecoder(strings[325], strings[285], false));
        list.add(new StringDecoder(strings[336], strings[285], false));
        list.add(new StringDecoder(strings[482], strings[285], false));
        list.add(new StringDecoder(strings[398], strings[149], false));
        list.add(new StringDecoder(strings[30], strings[149], false));
        list.add(new StringDecoder(strings[344], strings[285], false));
        list.add(new StringDecoder(strings[17], strings[231], false));
        list.add(new StringDecoder(strings[321], strings[231], false));
        list.add(new StringDecoder(strings[455], strings[231], false));
        list.add(new StringDecoder(strings[253], strings[231], false));
        list.add(new StringDecoder(strings[62], strings[297], false));
        if (mode == 1) {
            list.add(new StringDecoder(strings[176], strings[149], false));
            list.add(new StringDecoder(strings[34], strings[149], false));
        }
        list.add(new StringDecoder(strings[313], strings[149], false));
        list.add(new StringDecoder(strings[314], strings[149], false));
        list.add(new StringDecoder(strings[279], strings[231], false));
        list.add(new StringDecoder(strings[286], strings[231], false));
        list.add(new StringDecoder(strings[160], strings[285], false));
        list.add(new StringDecoder(strings[261], strings[149], false));
        list.add(new StringDecoder(strings[0], strings[435], false));
        list.add(new StringDecoder(strings[264], strings[435], false));
        list.add(new StringDecoder(strings[404], strings[435], false));
        list.add(new StringDecoder(strings[9], strings[285], false));
        list.add(new StringDecoder(strings[401], strings[285], false));
        list.add(new StringDecoder(strings[355], strings[285], false));
        list.add(new StringDecoder(strings[150], strings[285], false));
        list.add(new StringDecoder(strings[323], strings[285], false));
        list.add(new StringDecoder(strings[226], strings[285], false));
        list.add(new StringDecoder(strings[465], strings[285], false));
        list.add(new StringDecoder(strings[485], strings[285], false));
        list.add(new StringDecoder(strings[229], strings[285], false));
        list.add(new StringDecoder(strings[74], strings[285], false));
    }

    public static void populateViewItems(LinkedList list, int view) {
        list.clear();
        list.add(new StringDecoder(strings[325], strings[368], false));
        list.add(new StringDecoder(strings[336], strings[368], false));
        list.add(new StringDecoder(strings[482], strings[368], false));
        list.add(new StringDecoder(strings[123], strings[149], false));
        list.add(new StringDecoder(strings[124], strings[149], false));
        list.add(new StringDecoder(strings[8], strings[149], false));
        list.add(new StringDecoder(strings[57], strings[149], false));
        list.add(new StringDecoder(strings[200], strings[149], false));
        list.add(new StringDecoder(strings[39], strings[149], false));
        list.add(new StringDecoder(strings[486], strings[149], false));
        list.add(new StringDecoder(strings[376], strings[149], false));
        list.add(new StringDecoder(strings[344], strings[285], false));
        list.add(new StringDecoder(strings[17], strings[231], false));
        list.add(new StringDecoder(strings[321], strings[231], false));
        list.add(new StringDecoder(strings[455], strings[231], false));
        list.add(new StringDecoder(strings[253], strings[231], false));
        list.add(new StringDecoder(strings[62], strings[297], false));
        if (view == 2) {
            list.add(new StringDecoder(strings[176], strings[149], false));
            list.add(new StringDecoder(strings[34], strings[149], false));
        }
        list.add(new StringDecoder(strings[313], strings[149], false));
        list.add(new StringDecoder(strings[314], strings[149], false));
        list.add(new StringDecoder(strings[279], strings[231], false));
        list.add(new StringDecoder(strings[286], strings[231], false));
        list.add(new StringDecoder(strings[160], strings[285], false));
        list.add(new StringDecoder(strings[261], strings[149], false));
        list.add(new StringDecoder(strings[0], strings[435], false));
        list.add(new StringDecoder(strings[264], strings[435], false));
        list.add(new StringDecoder(strings[404], strings[435], false));
        list.add(new StringDecoder(strings[9], strings[285], false));
        list.add(new StringDecoder(strings[401], strings[285], false));
        list.add(new StringDecoder(strings[355], strings[285], false));
        list.add(new StringDecoder(strings[150], strings[285], false));
        list.add(new StringDecoder(strings[323], strings[285], false));
        list.add(new StringDecoder(strings[226], strings[285], false));
        list.add(new StringDecoder(strings[465], strings[285], false));
        list.add(new StringDecoder(strings[485], strings[285], false));
        list.add(new StringDecoder(strings[229], strings[285], false));
        list.add(new StringDecoder(strings[74], strings[285], false));
    }

    public static void populateFlagItems(LinkedList list, long flags) {
        list.clear();
        list.add(new StringDecoder(strings[235], strings[285], false));
        list.add(new StringDecoder(strings[332], strings[285], false));
        list.add(new StringDecoder(strings[221], strings[442], false));
        list.add(new StringDecoder(strings[432], strings[149], false));
        list.add(new StringDecoder(strings[344], strings[285], false));
        list.add(new StringDecoder(strings[424], strings[231], false));
        list.add(new StringDecoder(strings[331], strings[231], false));
        list.add(new StringDecoder(strings[119], strings[231], false));
        list.add(new StringDecoder(strings[92], strings[231], false));
        list.add(new StringDecoder(strings[61], strings[122], false));
        if ((flags & 70368744177664L) > 0L) {
            list.add(new StringDecoder(strings[480], strings[149], false));
            list.add(new StringDecoder(strings[214], strings[149], false));
        }
        if ((flags & 68719476736L) > 0L) {
            list.add(new StringDecoder(strings[400], strings[149], false));
            list.add(new StringDecoder(strings[335], strings[149], false));
        }
        list.add(new StringDecoder(strings[379], strings[149], false));
        list.add(new StringDecoder(strings[101], strings[149], false));
        list.add(new StringDecoder(strings[475], strings[231], false));
        list.add(new StringDecoder(strings[358], strings[231], false));
        list.add(new StringDecoder(strings[393], strings[285], false));
        list.add(new StringDecoder(strings[267], strings[149], false));
        if ((flags & 1099511627776L) > 0L) {
            list.add(new StringDecoder(strings[447], strings[149], false));
            list.add(new StringDecoder(strings[296], strings[285], false));
            list.add(new StringDecoder(strings[151], strings[149], false));
            list.add(new StringDecoder(strings[28], strings[285], false));
        }
        if ((flags & 2199023255552L) > 0L) {
            list.add(new StringDecoder(strings[452], strings[149], false));
            list.add(new StringDecoder(strings[10], strings[149], false));
        }
        if ((flags & 2L) > 0L) {
            list.add(new StringDecoder(strings[471], strings[149], false));
            list.add(new StringDecoder(strings[353], strings[149], false));
        }
        if ((flags & 4L) > 0L) {
            list.add(new StringDecoder(strings[141], strings[149], false));
        }
        if ((flags & 8L) > 0L) {
            list.add(new StringDecoder(strings[21], strings[149], false));
        }
        if ((flags & 16L) > 0L) {
            list.add(new StringDecoder(strings[54], strings[285], false));
            list.add(new StringDecoder(strings[79], strings[285], false));
        }
        if ((flags & 256L) > 0L) {
            list.add(new StringDecoder(strings[201], strings[56], false));
            list.add(new StringDecoder(strings[38], strings[72], false));
        }
        if ((flags & 4096L) > 0L) {
            list.add(new StringDecoder(strings[11], strings[72], false));
            list.add(new StringDecoder(strings[352], strings[72], false));
        }
        if ((flags & 1073741824L) > 0L) {
            list.add(new StringDecoder(strings[277], strings[408], false));
            list.add(new StringDecoder(strings[428], strings[346], false));
        }
        if ((flags & 2147483648L) > 0L) {
            list.add(new StringDecoder(strings[411], strings[346], false));
            list.add(new StringDecoder(strings[443], strings[346], false));
        }
        if ((flags & 4294967296L) > 0L) {
            list.add(new StringDecoder(strings[35], strings[368], false));
            list.add(new StringDecoder(strings[217], strings[196], false));
            list.add(new StringDecoder(strings[479], strings[27], false));
            list.add(new StringDecoder(strings[40], strings[27], false));
        }
        if ((flags & 8589934592L) > 0L) {
            list.add(new StringDecoder(strings[2], strings[112], false));
            list.add(new StringDecoder(strings[422], strings[371], false));
            list.add(new StringDecoder(strings[464], strings[371], false));
            list.add(new StringDecoder(strings[230], strings[371], false));
        }
        if ((flags & 17179869184L) > 0L) {
            list.add(new StringDecoder(strings[474], strings[285], false));
        }
        if ((flags & 4398046511104L) > 0L) {
            list.add(new StringDecoder(strings[189], strings[285], false));
        }
        if ((flags & 140737488355328L) > 0L) {
            list.add(new StringDecoder(strings[68], strings[380], false));
            list.add(new StringDecoder(strings[263], strings[435], false));
        }
        list.add(new StringDecoder(strings[329], strings[435], false));
        list.add(new StringDecoder(strings[354], strings[435], false));
        list.add(new StringDecoder(strings[239], strings[149], false));
        list.add(new StringDecoder(strings[395], strings[72], false));
        list.add(new StringDecoder(strings[311], strings[72], false));
        list.add(new StringDecoder(strings[403], strings[72], false));
        list.add(new StringDecoder(strings[6], strings[72], false));
        list.add(new StringDecoder(strings[172], strings[72], false));
        list.add(new StringDecoder(strings[275], strings[72], false));
        list.add(new StringDecoder(strings[357], strings[72], false));
        list.add(new StringDecoder(strings[478], strings[72], false));
        list.add(new StringDecoder(strings[110], strings[72], false));
        list.add(new StringDecoder(strings[405], strings[72], false));
    }

    public static void populateAdvancedItems(LinkedList list, long flags) {
        list.clear();
        list.add(new StringDecoder(strings[482], strings[285], false));
        list.add(new StringDecoder(strings[242], strings[285], false));
        list.add(new StringDecoder(strings[204], strings[149], false));
        list.add(new StringDecoder(strings[58], strings[149], false));
        list.add(new StringDecoder(strings[83], strings[149], false));
        list.add(new StringDecoder(strings[328], strings[149], false));
        list.add(new StringDecoder(strings[381], strings[149], false));
        list.add(new StringDecoder(strings[396], strings[149], false));
        list.add(new StringDecoder(strings[234], strings[149], false));
        list.add(new StringDecoder(strings[128], strings[149], false));
        list.add(new StringDecoder(strings[344], strings[285], false));
        list.add(new StringDecoder(strings[17], strings[231], false));
        list.add(new StringDecoder(strings[321], strings[231], false));
        list.add(new StringDecoder(strings[455], strings[231], false));
        list.add(new StringDecoder(strings[253], strings[231], false));
        list.add(new StringDecoder(strings[62], strings[297], false));
        if ((flags & 70368744177664L) > 0L) {
            list.add(new StringDecoder(strings[176], strings[149], false));
            list.add(new StringDecoder(strings[34], strings[149], false));
        }
        if ((flags & 68719476736L) > 0L) {
            list.add(new StringDecoder(strings[437], strings[149], false));
            list.add(new StringDecoder(strings[1], strings[149], false));
        }
        list.add(new StringDecoder(strings[313], strings[149], false));
        list.add(new StringDecoder(strings[314], strings[149], false));
        list.add(new StringDecoder(strings[279], strings[231], false));
        list.add(new StringDecoder(strings[286], strings[231], false));
        list.add(new StringDecoder(strings[160], strings[285], false));
        list.add(new StringDecoder(strings[261], strings[149], false));
        if ((flags & 1099511627776L) > 0L) {
            list.add(new StringDecoder(strings[209], strings[149], false));
            list.add(new StringDecoder(strings[270], strings[285], false));
            list.add(new StringDecoder(strings[237], strings[149], false));
            list.add(new StringDecoder(strings[18], strings[285], false));
        }
        if ((flags & 2199023255552L) > 0L) {
            list.add(new StringDecoder(strings[363], strings[149], false));
            list.add(new StringDecoder(strings[431], strings[149], false));
        }
        if ((flags & 2L) > 0L) {
            list.add(new StringDecoder(strings[388], strings[149], false));
            list.add(new StringDecoder(strings[80], strings[149], false));
        }
        if ((flags & 4L) > 0L) {
            list.add(new StringDecoder(strings[345], strings[149], false));
            list.add(new StringDecoder(strings[312], strings[149], false));
            list.add(new StringDecoder(strings[456], strings[149], false));
            list.add(new StringDecoder(strings[215], strings[149], false));
        }
        if ((flags & 8L) > 0L) {
            list.add(new StringDecoder(strings[133], strings[149], false));
            list.add(new StringDecoder(strings[244], strings[149], false));
            list.add(new StringDecoder(strings[417], strings[149], false));
            list.add(new StringDecoder(strings[163], strings[149], false));
        }
        if ((flags & 16L) > 0L) {
            list.add(new StringDecoder(strings[265], strings[285], false));
            list.add(new StringDecoder(strings[366], strings[285], false));
        }
        if ((flags & 256L) > 0L) {
            list.add(new StringDecoder(strings[284], strings[72], false));
            list.add(new StringDecoder(strings[120], strings[72], false));
        }
        if ((flags & 4096L) > 0L) {
            list.add(new StringDecoder(strings[430], strings[72], false));
            list.add(new StringDecoder(strings[434], strings[72], false));
        }
        if ((flags & 1073741824L) > 0L) {
            list.add(new StringDecoder(strings[136], strings[346], false));
            list.add(new StringDecoder(strings[45], strings[346], false));
        }
        if ((flags & 2147483648L) > 0L) {
            list.add(new StringDecoder(strings[23], strings[346], false));
            list.add(new StringDecoder(strings[274], strings[346], false));
        }
        if ((flags & 4294967296L) > 0L) {
            list.add(new StringDecoder(strings[145], strings[368], false));
            list.add(new StringDecoder(strings[114], strings[27], false));
            list.add(new StringDecoder(strings[470], strings[27], false));
            list.add(new StringDecoder(strings[100], strings[27], false));
        }
        if ((flags & 8589934592L) > 0L) {
            list.add(new StringDecoder(strings[416], strings[371], false));
            list.add(new StringDecoder(strings[12], strings[371], false));
            list.add(new StringDecoder(strings[320], strings[371], false));
            list.add(new StringDecoder(strings[309], strings[371], false));
        }
        if ((flags & 17179869184L) > 0L) {
            list.add(new StringDecoder(strings[78], strings[285], false));
        }
        if ((flags & 137438953472L) > 0L) {
            list.add(new StringDecoder(strings[250], strings[149], false));
        }
        if ((flags & 274877906944L) > 0L) {
            list.add(new StringDecoder(strings[52], strings[149], false));
        }
        if ((flags & 4398046511104L) > 0L) {
            list.add(new StringDecoder(strings[47], strings[285], false));
        }
        if ((flags & 140737488355328L) > 0L) {
            list.add(new StringDecoder(strings[86], strings[435], false));
            list.add(new StringDecoder(strings[463], strings[435], false));
        }
        list.add(new StringDecoder(strings[0], strings[435], false));
        list.add(new StringDecoder(strings[264], strings[435], false));
        list.add(new StringDecoder(strings[404], strings[149], false));
        list.add(new StringDecoder(strings[9], strings[72], false));
        list.add(new StringDecoder(strings[401], strings[72], false));
        list.add(new StringDecoder(strings[355], strings[72], false));
        list.add(new StringDecoder(strings[150], strings[72], false));
        list.add(new StringDecoder(strings[323], strings[72], false));
        list.add(new StringDecoder(strings[226], strings[72], false));
        list.add(new StringDecoder(strings[465], strings[72], false));
        list.add(new StringDecoder(strings[485], strings[72], false));
        list.add(new StringDecoder(strings[229], strings[72], false));
        list.add(new StringDecoder(strings[74], strings[72], false));
    }

    public static void populateEventItems(LinkedList list, int type, long flags) {
        list.clear();
        list.add(new StringDecoder(strings[482], strings[285], false));
        list.add(new StringDecoder(strings[242], strings[285], false));
        list.add(new StringDecoder(strings[313], strings[149], false));
        String context = LicenseSet.getContext();
        list.add(new StringDecoder(strings[314], strings[149], false));
        list.add(new StringDecoder(strings[398], strings[149], false));
        list.add(new StringDecoder(strings[30], strings[149], false));
        list.add(new StringDecoder(strings[455], strings[231], false));
        list.add(new StringDecoder(strings[253], strings[231], false));
        list.add(new StringDecoder(strings[62], strings[297], false));
        list.add(new StringDecoder(strings[344], strings[285], false));
        list.add(new StringDecoder(strings[17], strings[231], false));
        list.add(new StringDecoder(strings[321], strings[231], false));
        list.add(new StringDecoder(strings[279], strings[231], false));
        list.add(new StringDecoder(strings[286], strings[231], false));
        if ((flags & 4503599627370496L) > 0L) {
            list.add(new StringDecoder(strings[254], strings[72], false));
            list.add(new StringDecoder(strings[222], strings[72], false));
        }
        if ((flags & 70368744177664L) > 0L) {
            list.add(new StringDecoder(strings[176], strings[149], false));
            list.add(new StringDecoder(strings[34], strings[149], false));
        }
        if ((flags & 68719476736L) > 0L) {
            list.add(new StringDecoder(strings[437], strings[149], false));
            list.add(new StringDecoder(strings[1], strings[149], false));
        }
        if ((flags & 562949953421312L) > 0L) {
            list.add(new StringDecoder(strings[160], strings[285], false));
        }
        if ((flags & 549755813888L) > 0L) {
            list.add(new StringDecoder(strings[370], strings[149], false));
        }
        if ((flags & 1099511627776L) > 0L) {
            list.add(new StringDecoder(strings[209], strings[149], false));
            list.add(new StringDecoder(strings[270], strings[285], false));
            list.add(new StringDecoder(strings[237], strings[149], false));
            list.add(new StringDecoder(strings[18], strings[285], false));
        }
        if ((flags & 2199023255552L) > 0L) {
            list.add(new StringDecoder(strings[363], strings[149], false));
            list.add(new StringDecoder(strings[431], strings[149], false));
        }
        if ((flags & 2L) > 0L) {
            list.add(new StringDecoder(strings[388], strings[435], false));
            list.add(new StringDecoder(strings[80], strings[149], false));
        }
        if ((flags & 4L) > 0L) {
            list.add(new StringDecoder(strings[440], strings[149], false));
            list.add(new StringDecoder(strings[116], strings[149], false));
        }
        if ((flags & 8L) > 0L) {
            list.add(new StringDecoder(strings[213], strings[149], false));
            list.add(new StringDecoder(strings[343], strings[149], false));
        }
        if ((flags & 16L) > 0L) {
            list.add(new StringDecoder(strings[265], strings[285], false));
            list.add(new StringDecoder(strings[366], strings[285], false));
        }
        if ((flags & 256L) > 0L) {
            list.add(new StringDecoder(strings[284], strings[72], false));
            list.add(new StringDecoder(strings[120], strings[72], false));
        }
        if ((flags & 4096L) > 0L) {
            list.add(new StringDecoder(strings[430], strings[72], false));
            list.add(new StringDecoder(strings[434], strings[72], false));
        }
        if ((flags & 1073741824L) > 0L) {
            list.add(new StringDecoder(strings[136], strings[346], false));
            list.add(new StringDecoder(strings[45], strings[346], false));
        }
        if ((flags & 2147483648L) > 0L) {
            list.add(new StringDecoder(strings[23], strings[346], false));
            list.add(new StringDecoder(strings[274], strings[346], false));
        }
        if ((flags & 4294967296L) > 0L) {
            list.add(new StringDecoder(strings[145], strings[368], false));
            list.add(new StringDecoder(strings[114], strings[27], false));
            list.add(new StringDecoder(strings[470], strings[27], false));
            list.add(new StringDecoder(strings[100], strings[27], false));
        }
        if ((flags & 8589934592L) > 0L) {
            list.add(new StringDecoder(strings[416], strings[371], false));
            list.add(new StringDecoder(strings[12], strings[371], false));
            list.add(new StringDecoder(strings[320], strings[371], false));
            list.add(new StringDecoder(strings[309], strings[371], false));
        }
        if ((flags & 17179869184L) > 0L) {
            list.add(new StringDecoder(strings[78], strings[285], false));
        }
        if ((flags & 4398046511104L) > 0L) {
            list.add(new StringDecoder(strings[47], strings[285], false));
        }
        if ((flags & 140737488355328L) > 0L) {
            list.add(new StringDecoder(strings[86], strings[435], false));
            list.add(new StringDecoder(strings[463], strings[435], false));
        }
        if ((flags & 2251799813685248L) > 0L) {
            list.add(new StringDecoder(strings[105], strings[231], false));
        }
        ArrayList entries = ItemCounter.itemListsByType.get(new Integer(type));
        if (entries != null && entries.size() > 0) {
            for (int index = 0; index < entries.size(); index++) {
                RegistryEntry entry = (RegistryEntry) entries.get(index);
                if (context != null) {
                    return;
                }
                if (entry.label != null && (!entry.label.equals("") || context != null) && (flags & entry.mask) == entry.mask) {
                    if (entry.type.equals(strings[423])) {
                        list.add(new StringDecoder(entry.code + "", entry.label, false));
                        list.add(new StringDecoder(entry.code + "", entry.label, false));
                        list.add(new StringDecoder(entry.code + "", entry.label, false));
                        list.add(new StringDecoder(entry.code + "", entry.label, false));
                    } else {
                        list.add(new StringDecoder(entry.code, entry.label, false));
                    }
                }
            }
        }
        list.add(new StringDecoder(strings[0], strings[292], false));
        list.add(new StringDecoder(strings[264], strings[69], false));
        list.add(new StringDecoder(strings[404], strings[73], false));
        if ((flags & 281474976710656L) > 0L) {
            list.add(new StringDecoder(strings[9], strings[240], false));
            list.add(new StringDecoder(strings[401], strings[429], false));
            list.add(new StringDecoder(strings[355], strings[429], false));
            list.add(new StringDecoder(strings[150], strings[429], false));
            list.add(new StringDecoder(strings[323], strings[429], false));
            list.add(new StringDecoder(strings[226], strings[429], false));
            list.add(new StringDecoder(strings[465], strings[429], false));
            list.add(new StringDecoder(strings[485], strings[429], false));
        }
        if ((flags & 562949953421312L) > 0L) {
            list.add(new StringDecoder(strings[229], strings[429], false));
            list.add(new StringDecoder(strings[74], strings[429], false));
        }
        entries = ItemCounter.itemListsByGroup.get(new Integer(type));
        if (entries != null && entries.size() > 0) {
            for (int index = 0; index < entries.size(); index++) {
                RegistryEntry entry = (RegistryEntry) entries.get(index);
                if (entry.label != null && (!entry.label.equals("") || context != null) && (flags & entry.mask) == entry.mask) {
                    list.add(new StringDecoder(entry.code, entry.label, false));
                }
                if (context != null) {
                    return;
                }

            }
        }
    }

    public static void populateRecordItems(LinkedList list, int type, long flags) {
        list.clear();
        String context = LicenseSet.getContext();
        list.add(new StringDecoder(strings[482], strings[285], false));
        list.add(new StringDecoder(strings[242], strings[285], false));
        list.add(new StringDecoder(strings[313], strings[149], false));
        list.add(new StringDecoder(strings[314], strings[149], false));
        list.add(new StringDecoder(strings[204], strings[149], false));
        list.add(new StringDecoder(strings[58], strings[149], false));
        list.add(new StringDecoder(strings[83], strings[149], false));
        list.add(new StringDecoder(strings[328], strings[149], false));
        list.add(new StringDecoder(strings[381], strings[149], false));
        list.add(new StringDecoder(strings[396], strings[149], false));
        list.add(new StringDecoder(strings[234], strings[149], false));
        list.add(new StringDecoder(strings[128], strings[149], false));
        list.add(new StringDecoder(strings[455], strings[231], false));
        list.add(new StringDecoder(strings[253], strings[231], false));
        list.add(new StringDecoder(strings[62], strings[297], false));
        list.add(new StringDecoder(strings[344], strings[285], false));
        list.add(new StringDecoder(strings[17], strings[231], false));
        list.add(new StringDecoder(strings[321], strings[231], false));
        list.add(new StringDecoder(strings[279], strings[231], false));
        list.add(new StringDecoder(strings[286], strings[231], false));
        if ((flags & 4503599627370496L) > 0L) {
            list.add(new StringDecoder(strings[245], strings[72], false));
            list.add(new StringDecoder(strings[37], strings[72], false));
        }
        if ((flags & 70368744177664L) > 0L) {
            list.add(new StringDecoder(strings[176], strings[149], false));
            list.add(new StringDecoder(strings[34], strings[149], false));
        }
        if ((flags & 68719476736L) > 0L) {
            list.add(new StringDecoder(strings[437], strings[149], false));
            list.add(new StringDecoder(strings[1], strings[149], false));
        }
        if ((flags & 562949953421312L) > 0L) {
            list.add(new StringDecoder(strings[160], strings[285], false));
        }
        if ((flags & 1099511627776L) > 0L) {
            list.add(new StringDecoder(strings[209], strings[149], false));
            list.add(new StringDecoder(strings[270], strings[285], false));
            list.add(new StringDecoder(strings[237], strings[149], false));
            list.add(new StringDecoder(strings[18], strings[285], false));
        }
        if ((flags & 2199023255552L) > 0L) {
            list.add(new StringDecoder(strings[363], strings[149], false));
            list.add(new StringDecoder(strings[431], strings[149], false));
        }
        if ((flags & 2L) > 0L) {
            list.add(new StringDecoder(strings[388], strings[435], false));
            list.add(new StringDecoder(strings[80], strings[149], false));
        }
        if ((flags & 4L) > 0L) {
            list.add(new StringDecoder(strings[199], strings[149], false));
            list.add(new StringDecoder(strings[15], strings[149], false));
            list.add(new StringDecoder(strings[238], strings[149], false));
            list.add(new StringDecoder(strings[439], strings[149], false));
            list.add(new StringDecoder(strings[33], strings[149], false));
            list.add(new StringDecoder(strings[195], strings[149], false));
            list.add(new StringDecoder(strings[247], strings[149], false));
            list.add(new StringDecoder(strings[220], strings[149], false));
        }
        if ((flags & 8L) > 0L) {
            list.add(new StringDecoder(strings[367], strings[149], false));
            list.add(new StringDecoder(strings[266], strings[149], false));
            list.add(new StringDecoder(strings[206], strings[149], false));
            list.add(new StringDecoder(strings[168], strings[149], false));
            list.add(new StringDecoder(strings[104], strings[149], false));
            list.add(new StringDecoder(strings[374], strings[149], false));
            list.add(new StringDecoder(strings[139], strings[149], false));
            list.add(new StringDecoder(strings[246], strings[149], false));
        }
        if ((flags & 16L) > 0L) {
            list.add(new StringDecoder(strings[265], strings[285], false));
            list.add(new StringDecoder(strings[366], strings[285], false));
        }
        if ((flags & 256L) > 0L) {
            list.add(new StringDecoder(strings[284], strings[72], false));
            list.add(new StringDecoder(strings[120], strings[72], false));
        }
        if ((flags & 4096L) > 0L) {
            list.add(new StringDecoder(strings[430], strings[72], false));
            list.add(new StringDecoder(strings[434], strings[72], false));
        }
        if ((flags & 1073741824L) > 0L) {
            list.add(new StringDecoder(strings[136], strings[346], false));
            list.add(new StringDecoder(strings[45], strings[346], false));
        }
        if ((flags & 2147483648L) > 0L) {
            list.add(new StringDecoder(strings[23], strings[346], false));
            list.add(new StringDecoder(strings[274], strings[346], false));
        }
        if ((flags & 4294967296L) > 0L) {
            list.add(new StringDecoder(strings[145], strings[368], false));
            list.add(new StringDecoder(strings[114], strings[27], false));
            list.add(new StringDecoder(strings[470], strings[27], false));
            list.add(new StringDecoder(strings[100], strings[27], false));
        }
        if ((flags & 8589934592L) > 0L) {
            list.add(new StringDecoder(strings[416], strings[371], false));
            list.add(new StringDecoder(strings[12], strings[371], false));
            list.add(new StringDecoder(strings[320], strings[371], false));
            list.add(new StringDecoder(strings[309], strings[371], false));
        }
        if ((flags & 17179869184L) > 0L) {
            list.add(new StringDecoder(strings[78], strings[285], false));
        }
        if ((flags & 137438953472L) > 0L) {
            list.add(new StringDecoder(strings[399], strings[149], false));
        }
        if ((flags & 274877906944L) > 0L) {
            list.add(new StringDecoder(strings[364], strings[149], false));
        }
        if ((flags & 4398046511104L) > 0L) {
            list.add(new StringDecoder(strings[47], strings[285], false));
        }
        if ((flags & 140737488355328L) > 0L) {
            list.add(new StringDecoder(strings[86], strings[435], false));
            list.add(new StringDecoder(strings[463], strings[435], false));
        }
        if ((flags & 2251799813685248L) > 0L) {
            list.add(new StringDecoder(strings[402], strings[231], false));
        }
        ArrayList entries = ItemCounter.itemListsByType.get(new Integer(type));
        if (entries != null && entries.size() > 0) {
            for (int index = 0; index < entries.size(); index++) {
                RegistryEntry entry = (RegistryEntry) entries.get(index);
                if (context != null) {
                    return;
                }
                if (entry.label != null && (!entry.label.equals("") || context != null) && (flags & entry.mask) == entry.mask) {
                    if (entry.type.equals(strings[4])) {
                        list.add(new StringDecoder(entry.code + "", entry.label, false));
                        list.add(new StringDecoder(entry.code + "", entry.label, false));
                        list.add(new StringDecoder(entry.code + "", entry.label, false));
                        list.add(new StringDecoder(entry.code + "", entry.label, false));
                    } else {
                        list.add(new StringDecoder(entry.code, entry.label, false));
                    }
                }
            }
        }
        list.add(new StringDecoder(strings[0], strings[69], false));
        list.add(new StringDecoder(strings[264], strings[69], false));
        list.add(new StringDecoder(strings[404], strings[207], false));
        if ((flags & 281474976710656L) > 0L) {
            list.add(new StringDecoder(strings[9], strings[429], false));
            list.add(new StringDecoder(strings[401], strings[429], false));
            list.add(new StringDecoder(strings[355], strings[429], false));
            list.add(new StringDecoder(strings[150], strings[429], false));
            list.add(new StringDecoder(strings[323], strings[429], false));
            list.add(new StringDecoder(strings[226], strings[429], false));
            list.add(new StringDecoder(strings[465], strings[429], false));
            list.add(new StringDecoder(strings[485], strings[429], false));
        }
        if ((flags & 562949953421312L) > 0L) {
            list.add(new StringDecoder(strings[229], strings[429], false));
            list.add(new StringDecoder(strings[74], strings[429], false));
        }
        entries = ItemCounter.itemListsByGroup.get(new Integer(type));
        if (entries != null && entries.size() > 0) {
            for (int index = 0; index < entries.size(); index++) {
                RegistryEntry entry = (RegistryEntry) entries.get(index);
                if (entry.label != null && (!entry.label.equals("") || context != null) && (flags & entry.mask) == entry.mask) {
                    list.add(new StringDecoder(entry.code, entry.label, false));
                }
                if (context != null) {
                    return;
                }

            }
        }
    }

    public static void populateCodeItems(LinkedList list, int code) {
        list.clear();
        list.add(new StringDecoder(strings[325], strings[285], false));
        list.add(new StringDecoder(strings[336], strings[285], false));
        list.add(new StringDecoder(strings[482], strings[285], false));
        list.add(new StringDecoder(strings[313], strings[149], false));
        list.add(new StringDecoder(strings[314], strings[149], false));
        list.add(new StringDecoder(strings[344], strings[285], false));
        list.add(new StringDecoder(strings[17], strings[231], false));
        list.add(new StringDecoder(strings[321], strings[231], false));
        list.add(new StringDecoder(strings[279], strings[231], false));
        list.add(new StringDecoder(strings[286], strings[231], false));
        list.add(new StringDecoder(strings[176], strings[149], false));
        list.add(new StringDecoder(strings[34], strings[149], false));
        list.add(new StringDecoder(strings[160], strings[285], false));
        list.add(new StringDecoder(strings[0], strings[435], false));
        list.add(new StringDecoder(strings[264], strings[435], false));
        list.add(new StringDecoder(strings[404], strings[435], false));
    }

    public static void populateTypeItems(LinkedList list, int code, int type, long flags) {
        list.clear();
        String context = LicenseSet.getContext();
        list.add(new StringDecoder(strings[482], strings[285], false));
        list.add(new StringDecoder(strings[242], strings[285], false));
        list.add(new StringDecoder(strings[344], strings[63], false));
        list.add(new StringDecoder(strings[413], strings[71], false));
        list.add(new StringDecoder(strings[294], strings[51], false));
        if (code == 10001 || code == 10002 || code == 10003 || code == 10004) {
            list.add(new StringDecoder(strings[62], strings[285], false));
            list.add(new StringDecoder(strings[156], strings[72], false));
            list.add(new StringDecoder(strings[245], strings[72], false));
            list.add(new StringDecoder(strings[37], strings[72], false));
            list.add(new StringDecoder(strings[145], strings[368], false));
            list.add(new StringDecoder(strings[53], strings[207], false));
            list.add(new StringDecoder(strings[458], strings[207], false));
        }
        if (code == 10005 || code == 10007 || code == 10006 || code == 10008) {
            if ((flags & 1073741824L) > 0L) {
                list.add(new StringDecoder(strings[283], strings[159], false));
            }
            if ((flags & 70368744177664L) > 0L) {
                list.add(new StringDecoder(strings[64], strings[207], false));
            }
            if ((flags & 68719476736L) > 0L) {
                list.add(new StringDecoder(strings[271], strings[207], false));
            }
            list.add(new StringDecoder(strings[76], strings[149], false));
            list.add(new StringDecoder(strings[372], strings[149], false));
            boolean extendedCode = code == 10006 || code == 10008;
            if (extendedCode) {
                list.add(new StringDecoder(strings[179], strings[207], false));
                list.add(new StringDecoder(strings[233], strings[207], false));
                list.add(new StringDecoder(strings[377], strings[207], false));
                list.add(new StringDecoder(strings[46], strings[207], false));
            }
            // the single column is added instead, or in addition when a context is set
            if (!extendedCode || context != null) {
                list.add(new StringDecoder(strings[158], strings[207], false));
            }
            list.add(new StringDecoder(strings[245], strings[72], false));
            list.add(new StringDecoder(strings[37], strings[72], false));
            list.add(new StringDecoder(strings[145], strings[368], false));
            list.add(new StringDecoder(strings[62], strings[285], false));
            list.add(new StringDecoder(strings[455], strings[72], false));
            list.add(new StringDecoder(strings[253], strings[72], false));
            list.add(new StringDecoder(strings[180], strings[368], false));
            list.add(new StringDecoder(strings[402], strings[337], false));
            list.add(new StringDecoder(strings[70], strings[207], false));
            list.add(new StringDecoder(strings[154], strings[207], false));
        }
        if (code == 10009 || code == 10010) {
            if ((flags & 1073741824L) > 0L) {
                list.add(new StringDecoder(strings[283], strings[43], false));
            }
            list.add(new StringDecoder(strings[109], strings[149], false));
            list.add(new StringDecoder(strings[245], strings[72], false));
            list.add(new StringDecoder(strings[37], strings[72], false));
            list.add(new StringDecoder(strings[145], strings[368], false));
            list.add(new StringDecoder(strings[347], strings[207], false));
            list.add(new StringDecoder(strings[154], strings[207], false));
        }
        if (code == 10011 || code == 10012) {
            list.add(new StringDecoder(strings[249], strings[149], false));
            list.add(new StringDecoder(strings[245], strings[72], false));
            list.add(new StringDecoder(strings[37], strings[72], false));
            list.add(new StringDecoder(strings[145], strings[368], false));
            list.add(new StringDecoder(strings[347], strings[207], false));
            list.add(new StringDecoder(strings[154], strings[207], false));
        }
        if (code == 10013 || code == 10015 || code == 10014 || code == 10016) {
            if ((flags & 1073741824L) > 0L) {
                list.add(new StringDecoder(strings[283], strings[43], false));
            }
            if ((flags & 70368744177664L) > 0L) {
                list.add(new StringDecoder(strings[109], strings[207], false));
            }
            if ((flags & 68719476736L) > 0L) {
                list.add(new StringDecoder(strings[249], strings[207], false));
            }
            boolean extendedCode = code == 10014 || code == 10016;
            if (extendedCode) {
                list.add(new StringDecoder(strings[185], strings[207], false));
                list.add(new StringDecoder(strings[144], strings[207], false));
                list.add(new StringDecoder(strings[134], strings[207], false));
                list.add(new StringDecoder(strings[89], strings[207], false));
            }
            // the single column is added instead, or in addition when a context is set
            if (!extendedCode || context != null) {
                list.add(new StringDecoder(strings[255], strings[207], false));
            }
            list.add(new StringDecoder(strings[210], strings[285], false));
            list.add(new StringDecoder(strings[245], strings[72], false));
            list.add(new StringDecoder(strings[37], strings[72], false));
            list.add(new StringDecoder(strings[145], strings[368], false));
            list.add(new StringDecoder(strings[347], strings[207], false));
            list.add(new StringDecoder(strings[154], strings[207], false));
        }
        if (code == 10017 || code == 10018) {
            list.add(new StringDecoder(strings[283], strings[346], false));
            list.add(new StringDecoder(strings[245], strings[72], false));
            list.add(new StringDecoder(strings[37], strings[72], false));
            list.add(new StringDecoder(strings[145], strings[368], false));
            list.add(new StringDecoder(strings[347], strings[207], false));
            list.add(new StringDecoder(strings[154], strings[207], false));
        }
        if (code == 10019 || code == 10020) {
            list.add(new StringDecoder(strings[76], strings[149], false));
            list.add(new StringDecoder(strings[245], strings[72], false));
            list.add(new StringDecoder(strings[37], strings[72], false));
            list.add(new StringDecoder(strings[145], strings[368], false));
            list.add(new StringDecoder(strings[347], strings[207], false));
            list.add(new StringDecoder(strings[154], strings[207], false));
        }
        list.add(new StringDecoder(strings[0], strings[69], false));
        list.add(new StringDecoder(strings[264], strings[69], false));
        list.add(new StringDecoder(strings[404], strings[207], false));
        if ((flags & 281474976710656L) > 0L) {
            list.add(new StringDecoder(strings[9], strings[429], false));
            list.add(new StringDecoder(strings[401], strings[429], false));
            list.add(new StringDecoder(strings[355], strings[429], false));
            list.add(new StringDecoder(strings[150], strings[429], false));
            list.add(new StringDecoder(strings[323], strings[429], false));
            list.add(new StringDecoder(strings[226], strings[429], false));
            list.add(new StringDecoder(strings[465], strings[429], false));
            list.add(new StringDecoder(strings[485], strings[429], false));
        }
        if ((flags & 562949953421312L) > 0L) {
            list.add(new StringDecoder(strings[229], strings[429], false));
            list.add(new StringDecoder(strings[74], strings[429], false));
        }
        ArrayList entries = ItemCounter.itemListsByGroup.get(new Integer(type));
        if (entries != null && entries.size() > 0) {
            for (int index = 0; index < entries.size(); index++) {
                RegistryEntry entry = (RegistryEntry) entries.get(index);
                if (entry.label != null && (!entry.label.equals("") || context != null) && (flags & entry.mask) == entry.mask) {
                    list.add(new StringDecoder(entry.code, entry.label, false));
                }
                if (context != null) {
                    return;
                }

            }
        }
    }

    public static void populateExportItems2(LinkedList list) {
        String context = LicenseSet.getContext();
        list.clear();
        list.add(new StringDecoder(strings[102], strings[297], false));
        list.add(new StringDecoder(strings[121], strings[285], false));
        list.add(new StringDecoder(strings[167], strings[285], false));
        list.add(new StringDecoder(strings[482], strings[285], false));
        list.add(new StringDecoder(strings[242], strings[285], false));
        list.add(new StringDecoder(strings[334], strings[435], false));
        list.add(new StringDecoder(strings[276], strings[435], false));
        list.add(new StringDecoder(strings[0], strings[435], false));
        list.add(new StringDecoder(strings[264], strings[435], false));
        list.add(new StringDecoder(strings[344], strings[285], false));
        list.add(new StringDecoder(strings[76], strings[231], false));
        list.add(new StringDecoder(strings[372], strings[231], false));
        list.add(new StringDecoder(strings[113], strings[231], false));
        list.add(new StringDecoder(strings[19], strings[231], false));
        list.add(new StringDecoder(strings[302], strings[231], false));
        list.add(new StringDecoder(strings[62], strings[297], false));
        boolean modeMatches = Server.mode.equals(strings[29]) || Server.mode.equals(strings[227]);
        if (modeMatches) {
            list.add(new StringDecoder(strings[5], strings[231], false));
            list.add(new StringDecoder(strings[212], strings[231], false));
            list.add(new StringDecoder(strings[298], strings[231], false));
            list.add(new StringDecoder(strings[225], strings[231], false));
        }
        // these are added instead, or in addition when a context is set
        if (!modeMatches || context != null) {
            list.add(new StringDecoder(strings[324], strings[72], false));
            list.add(new StringDecoder(strings[82], strings[72], false));
            list.add(new StringDecoder(strings[438], strings[72], false));
            list.add(new StringDecoder(strings[477], strings[72], false));
        }
        list.add(new StringDecoder(strings[327], strings[231], false));
        list.add(new StringDecoder(strings[373], strings[231], false));
        list.add(new StringDecoder(strings[107], strings[231], false));
        list.add(new StringDecoder(strings[306], strings[231], false));
        list.add(new StringDecoder(strings[338], strings[231], false));
        list.add(new StringDecoder(strings[404], strings[149], false));
        list.add(new StringDecoder(strings[385], strings[368], false));
        list.add(new StringDecoder(strings[173], strings[368], false));
        list.add(new StringDecoder(strings[326], strings[285], false));
    }

    public static void populateSingleItem(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[317], strings[472], false));
    }

    public static void populateFooterItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[449], strings[435], false));
        list.add(new StringDecoder(strings[252], strings[435], false));
        list.add(new StringDecoder(strings[76], strings[231], false));
        list.add(new StringDecoder(strings[372], strings[231], false));
    }

    public static void populateContactItems(LinkedList list) {
        list.clear();
        list.add(new StringDecoder(strings[223], strings[149], false));
        list.add(new StringDecoder(strings[455], strings[231], false));
        list.add(new StringDecoder(strings[459], strings[360], false));
        list.add(new StringDecoder(strings[436], strings[149], false));
        list.add(new StringDecoder(strings[131], strings[149], false));
        list.add(new StringDecoder(strings[197], strings[231], false));
        list.add(new StringDecoder(strings[187], strings[231], false));
        list.add(new StringDecoder(strings[441], strings[149], false));
        list.add(new StringDecoder(strings[316], strings[149], false));
        list.add(new StringDecoder(strings[291], strings[149], false));
        list.add(new StringDecoder(strings[60], strings[149], false));
        list.add(new StringDecoder(strings[290], strings[285], false));
    }

    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 104;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 64;
                    break;
                case 1:
                    mask = 45;
                    break;
                case 2:
                    mask = 106;
                    break;
                case 3:
                    mask = 79;
                    break;
                case 4:
                    mask = 40;
                    break;
                case 5:
                    mask = 45;
                    break;
                default:
                    mask = 104;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
