-- The database of BelroZo and its user. It can be run again and again.
CREATE DATABASE IF NOT EXISTS dentaldb;
USE dentaldb;

CREATE TABLE IF NOT EXISTS patient (
  idpatient VARCHAR(45) NOT NULL,
  name VARCHAR(100),
  PRIMARY KEY (idpatient)
);

-- idpatientreport holds the patient's ID; a patient can have more than one report.
CREATE TABLE IF NOT EXISTS patientreport (
  idpatientreport VARCHAR(45),
  symptoms VARCHAR(255),
  diagnosis VARCHAR(255),
  prescription VARCHAR(255),
  wardReq VARCHAR(45),
  typeWard VARCHAR(45)
);

CREATE USER IF NOT EXISTS 'belrozo'@'localhost' IDENTIFIED BY 'belrozo';
GRANT ALL PRIVILEGES ON dentaldb.* TO 'belrozo'@'localhost';
