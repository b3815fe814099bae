-- Local database shipped in src/main/assets/textrepeater.sqlite (CITScreen.initDataBase opens the first *.sqlite of the assets).
-- Build it from this file with:
--   rm -f src/main/assets/textrepeater.sqlite && sqlite3 src/main/assets/textrepeater.sqlite < db/textrepeater.sql
--
-- Local web services (com.teldavo.localdbutils.LocalWS, names from LocalWsTags):
--   ws_master    one row per service, looked up by vWSName (the service name the screens call)
--   ws_flow      the steps of a service, run by iSequence; eFlowType Query | Condition | Finish;
--                tSettings is the JSON HBQueryHandler.executeQueryBySettings reads (query, query_tables, query_fields),
--                for Condition {conditions, satisfy, true_flow, false_flow}, for Finish {output_flow}
--   ws_messages  the message of the reply of a service, per success ("1" records found, "0" none)

PRAGMA user_version = 1;

CREATE TABLE ws_master (
    iWSMasterId INTEGER PRIMARY KEY AUTOINCREMENT,
    vWSName     TEXT NOT NULL UNIQUE,
    main_type   TEXT NOT NULL DEFAULT 'Auto',
    vDescription TEXT
);

CREATE TABLE ws_flow (
    iWSFlowId   INTEGER PRIMARY KEY AUTOINCREMENT,
    iWSMasterId INTEGER NOT NULL REFERENCES ws_master (iWSMasterId),
    iSequence   INTEGER NOT NULL,
    vFlowCode   TEXT NOT NULL,
    eFlowType   TEXT NOT NULL,
    tSettings   TEXT NOT NULL DEFAULT '{}'
);

CREATE TABLE ws_messages (
    iWSMessageId INTEGER PRIMARY KEY AUTOINCREMENT,
    iWSMasterId  INTEGER NOT NULL REFERENCES ws_master (iWSMasterId),
    success      TEXT NOT NULL,
    message      TEXT NOT NULL
);

-- Data of the services

CREATE TABLE language (
    l_id          INTEGER PRIMARY KEY AUTOINCREMENT,
    l_code        TEXT NOT NULL UNIQUE,
    l_name        TEXT NOT NULL,
    l_native_name TEXT NOT NULL
);

INSERT INTO language (l_code, l_name, l_native_name) VALUES
    ('EN', 'English', 'English'),
    ('ES', 'Spanish', 'Español'),
    ('PT', 'Portugese', 'Português'),
    ('RU', 'Russian', 'русский'),
    ('ID', 'Indonesian', 'bahasa Indonesia'),
    ('FR', 'French', 'Français'),
    ('MS', 'Malay', 'Bahasa Melayu'),
    ('HI', 'Hindi', 'हिंदी'),
    ('DE', 'German', 'Deutsche'),
    ('TH', 'Thai', 'ไทย'),
    ('VI', 'Vietnamese', 'Tiếng Việt'),
    ('AR', 'Arabic', 'عربي'),
    ('FA', 'Persian', 'فارسی'),
    ('UZ', 'Uzbek', 'o''zbek'),
    ('KM', 'Khmer', 'ខ្មែរ'),
    ('TL', 'Filipino', 'Pilipino'),
    ('TR', 'Turkish', 'Türk'),
    ('BN', 'Bangla', 'বাংলা'),
    ('TE', 'Telugu', 'తెలుగు'),
    ('MR', 'Marathi', 'मराठी'),
    ('TA', 'Tamil', 'தமிழ்'),
    ('KN', 'Kannada', 'ಕನ್ನಡ'),
    ('ML', 'Malayalam', 'മലയാളം');

-- the rating case a new install is put in (Splash1 keeps the first one it gets in the session "ratingdummy")
CREATE TABLE rating_dummy (
    rd_id           INTEGER PRIMARY KEY AUTOINCREMENT,
    rd_rating_dummy TEXT NOT NULL
);

INSERT INTO rating_dummy (rd_rating_dummy) VALUES ('A'), ('B');

-- Service "language": all languages in list order (rows with l_code, l_name, l_native_name)
INSERT INTO ws_master (iWSMasterId, vWSName, main_type, vDescription) VALUES (1, 'language', 'Auto', 'Languages of the app');
INSERT INTO ws_flow (iWSMasterId, iSequence, vFlowCode, eFlowType, tSettings) VALUES
    (1, 1, 'get_languages', 'Query', '{"query":{"query_type":"Select","main_type":"Auto"},"query_tables":{"table_name":"language","table_alias":"l"},"query_fields":{"select_field":[{"display_in_query":"l.l_id","field_code":"l_id"},{"display_in_query":"l.l_code","field_code":"l_code"},{"display_in_query":"l.l_name","field_code":"l_name"},{"display_in_query":"l.l_native_name","field_code":"l_native_name"}],"order_field":[{"display_in_query":"l.l_id","value":"ASC"}]}}'),
    (1, 2, 'finish', 'Finish', '{"output_flow":"get_languages"}');
INSERT INTO ws_messages (iWSMasterId, success, message) VALUES
    (1, '1', 'Languages found.'),
    (1, '0', 'No Records Found.');

-- Service "rating_dummy": one rating case picked at random (row with rd_rating_dummy)
INSERT INTO ws_master (iWSMasterId, vWSName, main_type, vDescription) VALUES (2, 'rating_dummy', 'Custom', 'Rating case of the install');
INSERT INTO ws_flow (iWSMasterId, iSequence, vFlowCode, eFlowType, tSettings) VALUES
    (2, 1, 'get_rating_dummy', 'Query', '{"query":{"main_type":"Custom","custom_query":"SELECT rd_rating_dummy FROM rating_dummy ORDER BY RANDOM() LIMIT 1","max_rec":"1"}}'),
    (2, 2, 'finish', 'Finish', '{"output_flow":"get_rating_dummy"}');
INSERT INTO ws_messages (iWSMasterId, success, message) VALUES
    (2, '1', 'Rating case found.'),
    (2, '0', 'No Records Found.');
