INSERT INTO GORAPR.TATN008_PARAMCONF (TP_PARAMETRO, NB_PARAMETRO, TX_VALORPARAM) VALUES
	('avaluos', 'avaluos.aso.tsec.url', 'http://localhost:8085/tsec'),
	('avaluos', 'avaluos.aso.tsec.payload', '{"authentication":{"userID":"AVALUOS","consumerID":"10000001"}}'),
	('avaluos', 'avaluos.aso.urlAddAppraisalDocument', 'http://localhost:8085/addAppraisalDocument');
