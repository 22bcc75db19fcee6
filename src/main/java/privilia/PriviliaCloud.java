package privilia;

import kong.unirest.HttpResponse;
import kong.unirest.JsonNode;
import kong.unirest.Unirest;
import kong.unirest.json.JSONObject;

import org.bukkit.configuration.file.FileConfiguration;

public class PriviliaCloud {

    private FileConfiguration config;

    public PriviliaCloud(FileConfiguration config) {
        this.config = config;
    }

    /**
     * Checkin into PriviliaCloud
     * 
     * @return status code of checkin request or -1 if token is unset
     */
    public int Checkin() {
        var token = this.config.getString("token");
        if(token == null) {
            return -1;
        }

        var body = new JSONObject();
        body.put("token", token);
        var result = Unirest.post(this.config.getString("cloud")+"checkin").header("accept", "application/json").body(body).asJson();
        return result.getStatus();
    }
    public int Checkin(String token) {
        if(token == null) {
            return -1;
        }

        var body = new JSONObject();
        body.put("token", token);
        var result = Unirest.post(this.config.getString("cloud")+"checkin").header("accept", "application/json").body(body).asJson();
        return result.getStatus();
    }

    /**
     * Add or delete content (intent, example, command) from Privilia
     * 
     * @param operation operation method (addexample, deleteexample, addanswer, deleteanswer...)
     * @param intent intent name
     * @param text example, answer or command depending on operation
     * @return status message of the request, or an error message if the token is unset
     */
    public String ContentManage(String operation, String intent, String text){
        var token = this.config.getString("token");
        if(token == null) {
            return "Failed. You must use /mbsettoken first.";
        }

        var body = new JSONObject();
        body.put("token", token);
        body.put("intent", intent.toLowerCase());
        body.put("text", text);
        var result = Unirest.post(this.config.getString("cloud")+operation.toLowerCase()).header("accept", "application/json").body(body).asJson();
        return result.getBody().getObject().getString("status");
    }

    /**
     * Get a message toxic probability
     * 
     * @param text text message
     * @return JSONObject containing toxic_proba (0.0 to 1.0), or null on error
     */
    public JSONObject ToxicProba(String text){
        var token = this.config.getString("token");
        if(token == null) {
            return null;
        }

        HttpResponse<JsonNode> result = Unirest.get(this.config.getString("cloud")+"toxicproba").header("accept", "application/json").queryString("token", token).queryString("text", text).asJson();
        JSONObject response = new JSONObject();
        if (result.getStatus() != 200) {
            return null;
        }
        response.put("toxic_proba", result.getBody().getObject().getFloat("toxic_proba"));
        return response;
    }

    /**
     * Set the detection mode for an intent
     * 
     * @param intent intent code name
     * @param text mode value
     * @return true if everything went well, else false
     */
    public boolean ContentMode(String intent, String text){
        var token = this.config.getString("token");
        if(token == null) {
            return false;
        }

        var body = new JSONObject();
        body.put("token", token);
        body.put("intent", intent.toLowerCase());
        body.put("text", text);
        var result = Unirest.post(this.config.getString("cloud")+"setmode").header("accept", "application/json").body(body).asJson();
        if (result.getStatus() != 200) {
            //error
            return false;
        }
        return true;
    }

    /**
     * Get a Privilia answer to a Privilia message
     * 
     * @param message player's message
     * @param name player's display name
     * @param x player's X location
     * @param y player's Y location
     * @param z player's Z location
     * @param dimension player's world dimension
     * @param op Is the player a server operator?
     * @return JSONObject containing: answers (list of answers), commands (list of commands), toxic_proba, code (HTTP status code) and status, or null on error
     */
    public JSONObject AnswerMessage(String message, String name, String x, String y, String z, String dimension, boolean op){
        var token = this.config.getString("token");
        if(token == null) {
            return null;
        }

        var body = new JSONObject();
        body.put("token", token);
        body.put("text", message);
        body.put("name", name);
        body.put("x", x);
        body.put("y", y);
        body.put("z", z);
        body.put("dim", dimension);
        body.put("operator", op);
        JSONObject response = new JSONObject();
        
        try{
            var result = Unirest.post(this.config.getString("cloud")+"answer").header("accept", "application/json").body(body).asJson();
            response.put("answers", result.getBody().getObject().getJSONArray("answers"));
            response.put("commands", result.getBody().getObject().getJSONArray("commands"));
            response.put("toxic_proba", result.getBody().getObject().getFloat("toxic_proba"));
            response.put("code", result.getStatus());
            response.put("status", result.getBody().getObject().getString("status"));
            return response;
        }catch(Exception e){
            System.out.println("Privilia: an error occurred while processing the answer");
            return null;
        }

    }

    /**
     * Set the wolfram alpha key
     * 
     * @param key wolfram alpha key
     * @return true if everything went well, else false
     */
    public boolean SetWolframKey(String key){
        var token = this.config.getString("token");
        if(token == null) {
            return false;
        }
        HttpResponse<JsonNode> result = Unirest.post(this.config.getString("cloud")+"setwolfram").header("accept", "application/json").queryString("token", token).queryString("key", key).asJson();
        if (result.getStatus() != 200) {
            //error
            return false;
        }
        return true;
    }
}
