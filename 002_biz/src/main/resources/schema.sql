CREATE TABLE IF NOT EXISTS account_auth (
    id_        BIGINT NOT NULL PRIMARY KEY,
    account_id BIGINT NOT NULL,
    biz_type   INT    NOT NULL,
    biz_id     BIGINT NOT NULL
);

CREATE TABLE IF NOT EXISTS role_auth (
    id_      BIGINT NOT NULL PRIMARY KEY,
    role_id  BIGINT NOT NULL,
    biz_type INT    NOT NULL,
    biz_id   BIGINT NOT NULL
);

CREATE TABLE IF NOT EXISTS organization_app (
    id_             BIGINT   NOT NULL PRIMARY KEY,
    organization_id BIGINT   NOT NULL,
    app_id          BIGINT   NOT NULL,
    start_time      DATETIME NOT NULL,
    end_time        DATETIME NOT NULL
);
